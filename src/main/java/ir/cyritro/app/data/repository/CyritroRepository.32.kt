package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.BlogPostDto
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {
    /**
     * BlogPost/GetAllLast — آخرین پست‌ها
     */
    suspend fun getLastBlogPosts(): List<BlogPostDto> {
        val paging: ApiResult<GenericListEnvelope<BlogPostDto>> = try {
            val response: HttpResponse = client.request {
                url("BlogPost/GetAllLast")
                method = HttpMethod.Get
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // Non-2xx responses that arrive without an exception are mapped here. The catches
            // below cover clients that throw on those statuses.
            if (status.isSuccess()) {
                val body = response.body<GenericListEnvelope<BlogPostDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response)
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
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Checked before the network keywords, so a message such as "connect timeout" is
            // classed as TimeoutError, not NetworkError.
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
        // The fallback runs only when the list is empty. A non-empty list whose posts are all
        // inactive returns an empty list.
        if (paging is ApiResult.Success && paging.data.data.isNotEmpty()) {
            return paging.data.data.filter { it.active }
        }
        // On error or an empty list, fall back to the first page of posts
        return getBlogPosts(page = 1, pageSize = 10)
    }
}
