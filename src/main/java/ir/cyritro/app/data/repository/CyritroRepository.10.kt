package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {

    // ═══════════════════════════════════════════════
    // Blog Posts
    // ═══════════════════════════════════════════════

    suspend fun getBlogPosts(): ApiResult<List<BlogPost>> =
        safeApiCall {
            get("/BlogPost") {
                // Only the first 50 posts are requested; later pages are never fetched.
                parameter("Page", 1)
                parameter("PageSize", 50)
            }
        }

    suspend fun getBlogPost(id: Int): ApiResult<BlogPost> =
        safeApiCall { get("/BlogPost/$id") }

    suspend fun createBlogPost(form: CreateBlogPostForm): ApiResult<BlogPost> =
        safeApiCall {
            postMultipart("/BlogPost") {
                append("Title", form.title)
                append("Content", form.content)
                append("ContentType", form.contentType)

                // The cover part is sent only when bytes exist, and its content type is always
                // image/jpeg whatever the file.
                form.coverImageBytes?.let { bytes ->
                    append(
                        key = "CoverImageUrl",
                        value = bytes,
                        headers = Headers.build {
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=${form.coverImageFileName}")
                        }
                    )
                }
            }
        }

    suspend fun updateBlogPost(id: Int, form: CreateBlogPostForm): ApiResult<BlogPost> =
        safeApiCall {
            putMultipart("/BlogPost/$id") {
                append("Title", form.title)
                append("Content", form.content)
                append("ContentType", form.contentType)

                // As in create, a form without new bytes sends no image part.
                form.coverImageBytes?.let { bytes ->
                    append(
                        key = "CoverImageUrl",
                        value = bytes,
                        headers = Headers.build {
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=${form.coverImageFileName}")
                        }
                    )
                }
            }
        }

    suspend fun deleteBlogPost(id: Int): Boolean {
        // Non-positive ids return false without sending any request.
        if (id <= 0) return false

        val result: ApiResult<String> = try {
            val response = client.delete("BlogPost/Delete") {
                url {
                    parameters.append("id", id.toString())
                }
            }
            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // Any result other than HttpError makes this cast throw, and the generic Exception
                // branch below then classifies it.
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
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
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // Rethrown before the generic Exception branch so coroutine cancellation propagates
            // instead of becoming a failed delete.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message; with neither, the empty string matches no keyword
            // and gives UnknownError. Locale.ROOT keeps lowercasing independent of the device
            // language.
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Classify the failure by keywords in its message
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

        // Every error kind collapses to false, so the caller learns only success or not.
        return result is ApiResult.Success
    }

    // ═══════════════════════════════════════════════════════════
    // RAW DELETE REQUEST (fallback)
    // ═══════════════════════════════════════════════════════════

    private suspend fun deleteJsonRaw(endpoint: String, body: String): String {
        // Used only for logging; the request itself passes endpoint unchanged to the client.
        val fullUrl = ApiConstants.BASE_URL + endpoint
        println("[CyritroAPI] 🌐 DELETE Raw Request to: $fullUrl")

        return try {
            val response = client.delete(endpoint) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            println("[CyritroAPI] ⬅️ Response Status: ${response.status.value}")
            println("[CyritroAPI] ℹ️ Response Headers:")
            response.headers.forEach { key, values ->
                println("  $key: ${values.joinToString(", ")}")
            }

            // Both branches return the body text, so the return value alone does not show success
            // or error; only exceptions escape.
            val result = if (response.status.value in 200..299) {
                response.bodyAsText()
            } else {
                val errorText = response.bodyAsText()
                println("[CyritroAPI] ❌ Error Response: $errorText")
                errorText
            }

            result
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception in deleteJsonRaw: ${e::class.simpleName} - ${e.message}")
            throw e
        }
    }
}
