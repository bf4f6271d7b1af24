package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.BlogPostDetailResponseDto
import ir.cyritro.app.data.model.BlogPostDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {
    // Fetches a blog post's details and maps every outcome, success or failure, to an ApiResult
    // before merging the like state and review items into the post.
    suspend fun getBlogPostDetails(postId: Int, userId: Int?): BlogPostDto? {
        val result: ApiResult<BlogPostDetailResponseDto> = try {
            val response = client.get {
                url("BlogPost/Get")
                url {
                    parameters.append("Id", postId.toString())
                    // UserId is sent only when known.
                    userId?.let { parameters.append("UserId", it.toString()) }
                }
            }
            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                val dto = response.body<BlogPostDetailResponseDto>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(dto)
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
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message, then to empty, which matches no branch and yields
            // UnknownError. Locale.ROOT keeps lowercasing independent of the device locale.
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Classify the failure from its message text
            when {
                // Order matters: a message containing both "timeout" and "connect" maps to
                // TimeoutError.
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        return when (result) {
            is ApiResult.Success -> {
                val details = result.data
                // Null on any error or when blogPost is absent; the wrapper's like state and
                // review items override the post's own.
                details.blogPost?.copy(
                    isMemberLiked = details.isMemberLiked,
                    contentReviewItemList = details.contentReviewItemList
                )
            }
            else -> null
        }
    }

}
