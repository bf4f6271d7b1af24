package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.SaveGalleryRequest
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    suspend fun createGallery(request: SaveGalleryRequest): Boolean {
        val resultObj : ApiResult<String> = try {

            val response = client.post("ImageGallery/Add") {
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(request)
            }

            // 🔹 لاگ Response
            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                // The body is read as a raw String and never parsed, so any 2xx status counts as
                // success whatever it contains.
                val bodyString = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(bodyString)
            } else {
                val error = handleErrorResponse<String>(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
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
            ApiResult.Error.UnknownError(e)

        } catch (e: CancellationException) {
            // This catch must stay above the generic Exception catch, since CancellationException
            // is an Exception and would otherwise become an error result instead of cancelling the
            // coroutine.
            throw e // اجازه بده coroutine درست متوقف بشه

        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message when the exception has none
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            // Timeout is tested first, so a message containing both "timeout" and "connect" yields
            // TimeoutError; an empty message matches nothing and becomes UnknownError.
            when {
                message.contains("timeout") -> {
                    ApiResult.Error.TimeoutError
                }
                message.contains("unknownhost") ||
                        message.contains("connect") ||
                        message.contains("network") ||
                        message.contains("unresolved") -> {
                    ApiResult.Error.NetworkError(e)
                }
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Only a Success gives true; every error kind, including timeouts and network failures,
        // collapses to false, so callers cannot tell them apart.
        return resultObj is ApiResult.Success
    }

}
