package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.delete
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {
    // Sends the delete request and reports whether it succeeded.
    suspend fun deleteMemberDocument(memberDocumentId: Int): Boolean {
        // Non-positive ids fail without sending a request.
        if (memberDocumentId <= 0) return false

        val result = execute<String> {
            client.delete("MemberDocument/Delete") {
                url {
                    parameters.append("id", memberDocumentId.toString())
                }
            }
        }
        // Every error kind, including an unparsable body, yields false.
        return result is ApiResult.Success
    }

    // Runs the request and turns the response or any failure into an ApiResult.
    private suspend inline fun <reified T> execute(
        request: () -> HttpResponse
    ): ApiResult<T> {
        return try {
            val response = request()

            println(
                "[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}"
            )

            if (response.status.isSuccess()) {
                val body = response.body<T>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // If handleErrorResponse returns any other error kind, this cast throws and the
                // generic catch reports UnknownError.
                val errorResult = handleErrorResponse<T>(response) as ApiResult.Error.HttpError

                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")

                errorResult
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<T>(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<T>(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so coroutine cancellation propagates instead of
            // being reported as UnknownError.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.java.simpleName} - ${e.message}")

            // Falls back to the cause's message; if both are null nothing matches and the result
            // is UnknownError. Example: "Connection refused" becomes NetworkError.
            val details = (e.message ?: e.cause?.message ?: "").lowercase()

            // Order matters: "timeout" is tested first, so a message like "Connect timeout" gives
            // TimeoutError, not NetworkError.
            when {
                "timeout" in details -> ApiResult.Error.TimeoutError
                "unknownhost" in details ||
                        "connect" in details ||
                        "network" in details ||
                        "unresolved" in details -> ApiResult.Error.NetworkError(e)

                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }
}
