package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.request
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.CourseRegisterResponse
import ir.cyritro.app.data.model.CourseRegistrationRequest
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    /**
     * ثبت‌نام: POST `CourseRegistration/Register` با بدنهٔ JSON و هدر `Content-Type`.
     * در صورت هر خطا پاسخ پیش‌فرضِ ناموفق برگردانده می‌شود.
     */
    suspend fun registerCourse(
        courseId: Int,
        groupId: Int,
        note: String?
    ): CourseRegisterResponse {
        // A null note stays null; a non-null note loses surrounding whitespace. isTemporary is
        // always true here.
        val body = CourseRegistrationRequest(
            courseId = courseId,
            groupId = groupId,
            note = note?.trim(),
            isTemporary = true
        )
        val result: ApiResult<CourseRegisterResponse> = try {
            val response = client.post("CourseRegistration/Register") {
                headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(body)
            }
            val status = response.status
            println(
                "[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}"
            )
            when {
                status.isSuccess() -> {
                    val data = response.body<CourseRegisterResponse>()
                    println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                    ApiResult.Success(data)
                }
                else -> {
                    val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                    println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                    error
                }
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace(System.out)
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message, then to an empty string, which matches no keyword
            // and so becomes UnknownError.
            val msg = e.message ?: e.cause?.message ?: ""
            when {
                // Timeout is tested first, so a message containing both "timeout" and "connect"
                // counts as TimeoutError.
                msg.lowercase().contains("timeout") -> ApiResult.Error.TimeoutError
                msg.lowercase().contains("unknownhost") ||
                    msg.lowercase().contains("connect") ||
                    msg.lowercase().contains("network") ||
                    msg.lowercase().contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Every error kind collapses into the same failed response, so callers cannot tell a
        // timeout from an HTTP error.
        return when (result) {
            is ApiResult.Success -> result.data
            else -> CourseRegisterResponse(
                success = false,
                message = "خطا در ارتباط با سرور"
            )
        }
    }
}
