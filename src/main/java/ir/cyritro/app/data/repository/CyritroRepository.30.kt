package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.GalleryItemDto
import ir.cyritro.app.data.model.SingleGalleryResponseDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {

    // Fetches one image gallery by id and returns its item, with the item list taken
    // from the response wrapper when that list is not empty.
    suspend fun getGalleryDetailsOld(id: Int): GalleryItemDto? {
        val result: ApiResult<SingleGalleryResponseDto> = try {
            val response: HttpResponse = client.get("ImageGallery/Get?id=$id")
            val status = response.status

            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                val body = response.body<SingleGalleryResponseDto>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val errorResult = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (e: ClientRequestException) {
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
            ApiResult.Error.SerializationError
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic Exception catch so coroutine
            // cancellation propagates instead of being reported as UnknownError.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message, then to an empty string, which matches no keyword
            // and ends in UnknownError. "timeout" is tested first, so a message such as "connect
            // timeout" maps to TimeoutError, not NetworkError.
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                "timeout" in msg -> ApiResult.Error.TimeoutError
                "unknownhost" in msg || "connect" in msg || "network" in msg || "unresolved" in msg -> ApiResult.Error.NetworkError(
                    e
                )

                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Every error result collapses to null, so callers cannot tell a failure from a response
        // without a gallery.
        return when (result) {
            is ApiResult.Success -> {
                val wrapper = result.data
                // Returns null when the wrapper has no imageGallery. Otherwise the wrapper's item
                // list wins when non-empty, and the gallery keeps its own nested list when the
                // wrapper's is empty.
                wrapper.imageGallery?.copy(
                    imageGalleryItemList = if (wrapper.imageGalleryItemList.isNotEmpty()) {
                        wrapper.imageGalleryItemList
                    } else {
                        wrapper.imageGallery.imageGalleryItemList
                    }
                )
            }

            else -> null
        }
    }

}
