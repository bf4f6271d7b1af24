package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.url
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

    /**
     * Posts a "Like" for a given gallery resource.
     */
    suspend fun likeGallery(resourceId: Int, userId: Int): Boolean {
        // Non-positive ids are rejected without sending a request and report the same false as a
        // failed call.
        if (resourceId <= 0 || userId <= 0) {
            return false
        }

        val endpoint = "ImageGallery/Like"

        val result = safeApiCall<String>(
            endpoint = endpoint,
            request = {
                url {
                    parameters.append("resourceId", resourceId.toString())
                    parameters.append("userId", userId.toString())
                }
                method = HttpMethod.Post
            }
        )
        // Every error kind collapses to false; the body text is not inspected.
        return result is ApiResult.Success
    }

    // ----------------- Helpers -----------------

    private suspend inline fun <reified T> safeApiCall(
        endpoint: String,
        request: HttpRequestBuilder.() -> Unit
    ): ApiResult<T> = try {
        val builder = HttpRequestBuilder().apply {
            // The base URL is set before the caller's block runs, so that block can append query
            // parameters without them being replaced.
            url(endpoint)
            request()
        }
        val response = client.request(builder)
        println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
        if (response.status.isSuccess()) {
            val body: T = response.body()
            println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
            ApiResult.Success(body)
        } else {
            handleErrorResponse(response).also {
                println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
            }
        }
    } catch (e: ClientRequestException) {
        val handled = e.response
        println("[CyritroAPI] ⚠️ ClientRequestException: status=${handled.status.value}, message=${e.message}")
        handleErrorResponse(handled)
    } catch (e: ServerResponseException) {
        val handled = e.response
        println("[CyritroAPI] ⚠️ ServerResponseException: status=${handled.status.value}, message=${e.message}")
        handleErrorResponse(handled)
    } catch (e: HttpRequestTimeoutException) {
        println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
        ApiResult.Error.TimeoutError
    } catch (e: SerializationException) {
        println("[CyritroAPI] 📦 SerializationException: ${e.message}")
        ApiResult.Error.SerializationError(e)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Catch-all for other exceptions (network, unknown, etc.)
        println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")

        // With no message on the exception or its cause, the empty string matches nothing and ends
        // as UnknownError.
        val msg = e.message ?: e.cause?.message ?: ""

        when {
            // Checked first, so a message naming both timeout and connect maps to TimeoutError.
            msg.lowercase().contains("timeout") ->
                ApiResult.Error.TimeoutError

            msg.lowercase().contains("unknownhost") ||
                    msg.lowercase().contains("connect") ||
                    msg.lowercase().contains("network") ||
                    msg.lowercase().contains("unresolved") ->
                ApiResult.Error.NetworkError(e)

            else ->
                ApiResult.Error.UnknownError(e)
        }
    }
}
