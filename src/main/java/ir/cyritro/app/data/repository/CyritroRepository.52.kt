package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.post
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

@Suppress("CyclomaticComplexMethod", "TooGenericExceptionCaught")
class CyritroRepository(
    private val client: HttpClient,
) {
    suspend fun likeCourse(
        courseId: Int,
        userId: Int,
    ): Boolean {
        // Non-positive ids return false without sending a request.
        if (courseId <= 0 || userId <= 0) return false

        val result =
            try {
                val response =
                    client.post("Course/Like") {
                        // The ids go in the query string, not the POST body.
                        url {
                            parameters.append("courseId", courseId.toString())
                            parameters.append("userId", userId.toString())
                        }
                    }
                println(
                    "[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}",
                )

                if (response.status.isSuccess()) {
                    val body = response.body<String>()
                    println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                    ApiResult.Success(body)
                } else {
                    val error = response.handleErrorResponse() as ApiResult.Error.HttpError
                    println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                    error
                }
            } catch (e: ClientRequestException) {
                println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
                e.response.handleErrorResponse()
            } catch (e: ServerResponseException) {
                println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
                e.response.handleErrorResponse()
            } catch (e: HttpRequestTimeoutException) {
                println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
                ApiResult.Error.TimeoutError
            } catch (e: SerializationException) {
                println("[CyritroAPI] 📦 SerializationException: ${e.message}")
                e.printStackTrace()
                ApiResult.Error.SerializationError(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
                // Classify the failure by keywords in its message
                val msg = (e.message ?: e.cause?.message ?: "").lowercase()
                // Order matters: "timeout" is checked first, so a message like "Connect timeout"
                // becomes TimeoutError, not NetworkError. A null message on both the exception and
                // its cause gives an empty string, which falls through to UnknownError.
                when {
                    msg.contains("timeout") -> ApiResult.Error.TimeoutError
                    msg.contains("unknownhost") || msg.contains("connect") || msg.contains("network") || msg.contains("unresolved") ->
                        ApiResult.Error.NetworkError(e)
                    else -> ApiResult.Error.UnknownError(e)
                }
            }

        // Every error variant collapses to false, so callers cannot tell a rejected like from a
        // network or timeout failure.
        return result is ApiResult.Success<*>
    }
}
