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
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {

    // Deletes the course with the given id and reports whether the server accepted it.
    suspend fun deleteCourse(courseId: Int): Boolean {
        // Non-positive ids are rejected without any network call.
        if (courseId <= 0) return false
        val result = try {
            val response = client.delete("Course/Delete") {
                url { parameters.append("courseId", courseId.toString()) }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                // The body is read but its content never affects the result.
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
            // Rethrown so coroutine cancellation still propagates. This catch must stay above the
            // generic Exception catch, which would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure from its message text
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Timeout is tested first, so a message such as "connect timeout" maps to TimeoutError
            // rather than NetworkError.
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
        // Only Success yields true. Every error kind, including timeouts, collapses to false.
        return result is ApiResult.Success<*>
    }
}
