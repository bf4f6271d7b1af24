package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {

    // Runs the request, logs the outcome and maps responses and failures to an ApiResult.
    private suspend inline fun <reified T : Any> safeRequest(
        crossinline block: suspend HttpClient.() -> HttpResponse
    ): ApiResult<T> {
        return try {
            val response = client.block()
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")

            if (response.status.isSuccess()) {
                // A 2xx response whose body fails to decode ends up as UnknownError through the
                // SerializationException catch, not as an HTTP error.
                val result = response.body<T>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(result)
            } else {
                handleErrorResponse(response).also { err ->
                    println("[CyritroAPI] ⚠️ HttpError: status=${err.code}, message=${err.message}")
                }
            }
        } catch (e: ClientRequestException) {
            // Reached only when the client has expectSuccess enabled; otherwise non-2xx responses
            // take the isSuccess branch above.
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // مهم: اجازه نده CancellationException به UnknownError تبدیل شود
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message; when both are null the empty string matches
            // nothing and the result is UnknownError.
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                // Checked first, so a message mentioning both timeout and connect maps to
                // TimeoutError.
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") || msg.contains("connect") || msg.contains("network") || msg.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    suspend fun deletePortfolio(uuid: Int): Boolean {
        // Non-positive ids return false without sending a request.
        if (uuid <= 0) return false
        // The body is read as String, but only success or failure is used.
        val result = safeRequest<String> {
            request("Portfolio/Delete") {
                url {
                    parameters.append("id", uuid.toString())
                }
                method = HttpMethod.Delete
            }
        }
        // Timeouts, network and HTTP errors all become false; only cancellation escapes.
        return result is ApiResult.Success
    }
}
