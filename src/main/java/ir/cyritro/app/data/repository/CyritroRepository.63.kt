package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.UpdateProfileRequest
import ir.cyritro.app.data.model.UpdateProfileResponse
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import ir.cyritro.app.storage.AuthTokenStorage
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient = HttpClient(),
    private val storage: AuthTokenStorage = AuthTokenStorage()
) {

    suspend fun updateProfile(request: UpdateProfileRequest): Boolean {
        val logTag = "[CyritroAPI]"
        val result: ApiResult<UpdateProfileResponse> = try {
            val response = client.post("MemberInfo/UpdateProfile") {
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(request)
            }
            val status = response.status
            println("$logTag ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<UpdateProfileResponse>()
                println("$logTag ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val errorResult = handleErrorResponse<UpdateProfileResponse>(response) as ApiResult.Error.HttpError
                println("$logTag ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (e: ClientRequestException) {
            println("$logTag ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("$logTag ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("$logTag ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("$logTag 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("$logTag 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its (or its cause's) message
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            // Order matters: a message containing both "timeout" and "connect" becomes
            // TimeoutError. A null message on both the exception and its cause gives "", which
            // falls through to UnknownError.
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") || msg.contains("connect") ||
                msg.contains("network") || msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Every error kind collapses to false, so callers cannot tell a timeout from a rejected
        // request.
        return result is ApiResult.Success<*>
    }

    /**
     * Matching ignores case and surrounding whitespace, so " vip50 " gives (true, 50). An unknown
     * or blank code gives (false, 0).
     */
    fun validateDiscountCode(code: String): Pair<Boolean, Int> {
        return when (code.trim().uppercase()) {
            "CYRITRO20" -> true to 20
            "NOWRUZ" -> true to 15
            "VIP50" -> true to 50
            "FASHION30" -> true to 30
            else -> false to 0
        }
    }
}
