package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.GalleryItemDto
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    /**
     * Loads the latest galleries and returns their active items.
     * Falls back to the first page of all galleries when the request fails or returns no items.
     */
    suspend fun getLastGalleries(): List<GalleryItemDto> {
        val result: ApiResult<GenericListEnvelope<GalleryItemDto>> = try {
            val response = client.get("ImageGallery/GetAllLast")
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<GenericListEnvelope<GalleryItemDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // Must stay ahead of the generic Exception catch, so coroutine cancellation is
            // rethrown rather than turned into an error result.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Locale.ROOT keeps lowercasing independent of the device locale. A null message
            // becomes "", which matches nothing and yields UnknownError.
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Classify the failure from its message text
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }

        // Emptiness is checked before filtering, so a non-empty page whose items are all inactive
        // returns an empty list instead of falling back.
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            return result.data.data.filter { item -> item.active }
        }

        // Every error result ends here. Failures are never reported to the caller, only replaced
        // by the fallback page.
        return getAllGalleries(1, 10).items
    }

}
