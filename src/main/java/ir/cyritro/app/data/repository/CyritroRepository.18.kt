package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository {

    private val client: HttpClient = createKtorClient()

    // ─────────────────────────────────────────────────────────────────────────
    // 🗑️ Delete product by ProductID
    // ─────────────────────────────────────────────────────────────────────────

    suspend fun deleteProduct(productID: Int): Boolean {
        // Non-positive IDs are rejected without a request.
        if (productID <= 0) return false
        val result: ApiResult<String> = try {
            val response = client.request {
                url("Product/Delete")
                // Appends to the URL set above, e.g. productID 5 gives Product/Delete?ProductID=5.
                url { parameters.append("ProductID", productID.toString()) }
                method = HttpMethod.Delete
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val errorResult: ApiResult<String> = handleErrorResponse(response)
                // Assumes non-success responses map to HttpError. Any other variant throws
                // ClassCastException, which the generic catch below classifies.
                val error = errorResult as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            // Ktor throws ClientRequestException for 4xx — read the error body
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
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // Must stay before the generic Exception catch so coroutine cancellation propagates
            // instead of being reported as a failed delete.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure from its message text
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                // Checked first, so a message like "connect timeout" becomes TimeoutError, not
                // NetworkError.
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Only Success counts as true. Error details are logged above and otherwise dropped.
        return result is ApiResult.Success
    }

}
