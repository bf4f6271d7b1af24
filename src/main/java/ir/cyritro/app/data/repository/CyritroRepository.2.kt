package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.SaveGalleryItemRequest
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {
    suspend fun addGalleryItem(request: SaveGalleryItemRequest?): Boolean {
        val result: ApiResult<String> = try {
            val response = client.request {
                url("ImageGalleryItem/Add")
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(request)
                method = HttpMethod.Post
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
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
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure from its message text
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Timeout is checked first, so a message like "connect timeout" counts as a timeout,
            // not a network error.
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Callers get only a yes/no answer. The error kind is logged and then discarded, so a
        // timeout, network failure and HTTP error all return false.
        return result is ApiResult.Success
    }
}
