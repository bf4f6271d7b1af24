package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.delete
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    suspend fun deleteGalleryItem(
        imageGalleryItemId: Int,
        imageGalleryId: Int
    ): Boolean {
        val result = try {
            val response = client.delete(
                "ImageGalleryItem/Delete?imageGalleryItemId=$imageGalleryItemId&imageGalleryId=$imageGalleryId"
            )
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // Non-2xx statuses are handled here when the client returns them; the two catches
            // below cover the case where the client throws them instead.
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
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            // Order matters: "timeout" is tested first, so a message like "connect timeout has
            // expired" gives TimeoutError, not NetworkError. With no message on either exception,
            // the empty string matches nothing and gives UnknownError.
            when {
                "timeout" in message -> ApiResult.Error.TimeoutError
                "unknownhost" in message ||
                    "connect" in message ||
                    "network" in message ||
                    "unresolved" in message -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Every error kind becomes false, so callers cannot tell a timeout from a rejected delete.
        return result is ApiResult.Success
    }
}
