package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.post
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import ir.cyritro.app.storage.AuthTokenStorage
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

/**
 * Wraps Cyritro API calls and exposes the stored auth token.
 */
class CyritroRepository(
    private val client: HttpClient,
    private val storage: AuthTokenStorage
) {

    fun getUserToken() = storage.getToken()

    suspend fun likeBlogPost(blogPostId: Int, userId: Int): Boolean {
        // Non-positive ids return false without sending any request.
        if (blogPostId <= 0 || userId <= 0) return false

        val apiResult: ApiResult<String> = try {
            val response = client.post("BlogPost/Like") {
                url {
                    // Both ids go in the query string; the request has no body.
                    parameters.append("blogPostId", blogPostId.toString())
                    parameters.append("userId", userId.toString())
                }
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
            // Rethrown before the generic Exception branch so coroutine cancellation propagates
            // instead of being reported as a failed like.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            // Order matters: "timeout" is tested first, so a message like "connect timeout has
            // expired" yields TimeoutError, not NetworkError.
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Every error variant collapses to false, so callers cannot tell a timeout from a rejected
        // request.
        return apiResult is ApiResult.Success
    }
}
