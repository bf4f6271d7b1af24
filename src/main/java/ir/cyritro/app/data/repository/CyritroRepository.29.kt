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
import ir.cyritro.app.data.model.GalleryItemDto
import ir.cyritro.app.data.model.ImageGalleryItemDto
import ir.cyritro.app.data.model.SingleGalleryResponseDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {
    // Runs the request, parses the body on success and maps every failure to an ApiResult.
    private suspend inline fun <reified T> executeApiCall(block: HttpRequestBuilder.() -> Unit): ApiResult<T> {
        return try {
            val response = client.request(block)
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                val body = response.body<T>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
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
            ApiResult.Error.SerializationError(e)
        } catch(e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // With no message on the exception or its cause, the empty string matches no keyword
            // and the result is UnknownError.
            val errorMsg = e.message ?: e.cause?.message ?: ""
            when {
                // Timeout is checked before the network keywords, so a message like "connect
                // timeout" yields TimeoutError, not NetworkError.
                errorMsg.lowercase().contains("timeout") ->
                    ApiResult.Error.TimeoutError
                errorMsg.lowercase().contains("unknownhost") ||
                errorMsg.lowercase().contains("connect") ||
                errorMsg.lowercase().contains("network") ||
                errorMsg.lowercase().contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    /**
     * Returns null on any failed call, and when the response carries no imageGallery.
     */
    suspend fun getGalleryDetails(galleryId: Int, memberId: Int?): GalleryItemDto? {
        val result = executeApiCall<SingleGalleryResponseDto> {
            method = HttpMethod.Get
            url("ImageGallery/Get")
            url {
                parameters.append("id", galleryId.toString())
                // With memberId null, the parameter is left out of the query entirely.
                memberId?.let { parameters.append("memberId", it.toString()) }
            }
        }

        return when(result) {
            is ApiResult.Success -> {
                val data = result.data
                // The copy takes the like flag and review list from the response envelope, not
                // from the gallery itself.
                data.imageGallery?.copy(
                    // A gallery without items falls back to a single item built from its featured image
                    imageGalleryItemList = data.imageGallery.imageGalleryItemList.ifEmpty {
                        listOf(
                            ImageGalleryItemDto(
                                id = 1,
                                galleryId = galleryId,
                                title = data.imageGallery.title,
                                imageURL = data.imageGallery.featuredImageURL,
                                sortOrder = 1
                            )
                        )
                    },
                    isMemberLiked = data.isMemberLiked,
                    contentReviewItemList = data.contentReviewItemList
                )
            }
            else -> null
        }
    }

}
