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
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.SaveBlogPostRequest
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    // Edits use PUT on BlogPost/Edit, new posts POST to BlogPost/Add; returns whether the call succeeded.
    suspend fun saveBlogPost(request: SaveBlogPostRequest, isEdit: Boolean): Boolean {
        val endpoint = if (isEdit) "BlogPost/Edit" else "BlogPost/Add"
        val result = try {
            val response = if (isEdit) {
                client.put(endpoint) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(request)
                }
            } else {
                client.post(endpoint) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(request)
                }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body: String = response.body()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response)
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
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // Rethrown before the generic Exception catch so coroutine cancellation propagates
            // instead of being reported as a failed save.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Timeout is checked first, so a message like "connect timeout" yields TimeoutError,
            // not NetworkError. With no message on the exception or its cause, the empty string
            // falls through to UnknownError. ROOT locale keeps the lowercasing independent of the
            // device language.
            when {
                "timeout" in message -> ApiResult.Error.TimeoutError
                "unknownhost" in message || "connect" in message ||
                    "network" in message || "unresolved" in message -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Every error variant collapses to false; which kind of failure occurred survives only in
        // the log lines above.
        return result is ApiResult.Success
    }

}
