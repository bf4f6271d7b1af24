package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.PortfolioMutationResponse
import ir.cyritro.app.data.model.SavePortfolioRequest
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    suspend fun savePortfolio(request: SavePortfolioRequest, isEdit: Boolean): Boolean {
        // isEdit picks both the path and the verb: PUT to Edit, POST to Add.
        val url = if (isEdit) "Portfolio/Edit" else "Portfolio/Add"
        val result: ApiResult<PortfolioMutationResponse> = try {
            val response: HttpResponse = if (isEdit) {
                client.put(url) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(request)
                }
            } else {
                client.post(url) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(request)
                }
            }

            val responseStatus = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${responseStatus.value} ${responseStatus.description} | URL: ${response.request.url}")

            if (responseStatus.isSuccess()) {
                val responseBody = response.body<PortfolioMutationResponse>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(responseBody)
            } else {
                val error = response.handleErrorResponse() as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            response.handleErrorResponse()
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            response.handleErrorResponse()
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed; this catch must stay above the
            // generic Exception catch.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message, then to empty; lowercasing makes the keyword
            // checks case-insensitive.
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            // Classify the failure by keywords in its message
            when {
                // Timeout is tested first, so a message such as "connect timeout" counts as
                // TimeoutError rather than NetworkError.
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Only success versus failure reaches the caller; the error kind and message are dropped
        // after logging.
        return result is ApiResult.Success
    }
}
