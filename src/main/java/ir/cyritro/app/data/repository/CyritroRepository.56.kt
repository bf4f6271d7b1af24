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

class CyritroRepository(
    private val client: HttpClient
) {
    /**
     * Sends a like for the given product picture and reports only whether the server answered with
     * a success status; the body is read but never returned.
     */
    suspend fun likeProduct(productId: Int, pictureId: Int): Boolean {
        // Non-positive ids are rejected locally, so no request is sent and the result is false.
        if (productId <= 0 || pictureId <= 0) return false

        val result = try {
            val response = client.post("Product/Like") {
                url {
                    parameters.append("productId", productId.toString())
                    parameters.append("pictureId", pictureId.toString())
                }
            }
            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val errorResult = response.handleErrorResponse()
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (cre: ClientRequestException) {
            val response = cre.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${response.status.value}, message=${cre.message}")
            response.handleErrorResponse()
        } catch (sre: ServerResponseException) {
            val response = sre.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${response.status.value}, message=${sre.message}")
            response.handleErrorResponse()
        } catch (te: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${te.message}")
            ApiResult.Error.TimeoutError
        } catch (se: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${se.message}")
            ApiResult.Error.ParseError(se)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message, then to an empty string, which matches no keyword
            // and yields UnknownError. "timeout" is tested before the network keywords, so a
            // "connect timeout" message counts as TimeoutError.
            val cause = (e.message ?: e.cause?.message ?: "").lowercase()
            var result: ir.cyritro.app.network.ApiResult<String> = when {
                "timeout" in cause -> ApiResult.Error.TimeoutError
                "unknownhost" in cause ||
                "connect" in cause ||
                "network" in cause ||
                "unresolved" in cause -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
            result
        }

        // Every error variant, including HTTP errors, collapses to false.
        return result is ApiResult.Success
    }
}
