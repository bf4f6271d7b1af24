package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.LikeMemberResponse
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.serialization.SerializationException

/**
 * مدیریت تعاملات فریمود با سرور
 */
class CyritroRepository(private val client: HttpClient) {

    /**
     * لایک کردن یک عضو
     * @return تعداد لایک جدید، -1 اگر سرور آن را نفرستد، یا null در صورت خطا
     */
    suspend fun likeMember(
        likedMemberId: Int,
        memberId: Int
    ): Int? {
        val result: ApiResult<*> = try {
            val response = client.post {
                // Both ids are Ints, so the query string needs no encoding.
                url("Member/Like?likedMemberId=$likedMemberId&memberId=$memberId")
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // Non-2xx responses arrive here only when the client does not throw on them; otherwise
            // the ClientRequestException and ServerResponseException handlers take them.
            if (status.isSuccess()) {
                val data = response.body<LikeMemberResponse>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(data)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            // Rethrown before the generic Exception catch so coroutine cancellation propagates
            // instead of becoming an error result.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // خطا را از روی متن پیام دسته‌بندی می‌کند
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Order matters: "timeout" is tested first, so a message like "connect timeout"
            // becomes TimeoutError, not NetworkError; an empty message falls through to
            // UnknownError.
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Every error becomes null, while a successful body with no likeCount yields -1, so
        // callers can tell the two apart.
        return when (result) {
            is ApiResult.Success -> {
                // اینجا فقط LikeCount را برگردون
                (result.data as LikeMemberResponse).likeCount ?: -1
            }
            else -> null
        }
    }
}
