package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.put
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {
    /** Delete a student course */
    suspend fun deleteCourseStudent(memberId: Int, courseRegistrationId: Int): Boolean {
        // Int ids need no URL encoding.
        val endpoint = "CourseRegistration/DeleteCourseRegistration?memberId=$memberId&courseRegistrationId=$courseRegistrationId"
        // Sends the request, logs the outcome and maps it to an ApiResult
        // (success / http error / timeout / network / serialization / other failure).
        val result: ApiResult<String> = try {
            val response = client.put(endpoint)
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                val data = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(data)
            } else {
                val err = handleErrorResponse<String>(response)
                // The cast requires handleErrorResponse to return an HttpError for a non-2xx
                // response; any other subtype throws inside the try and lands in the generic
                // Exception branch.
                println("[CyritroAPI] ⚠️ HttpError: status=${(err as ApiResult.Error.HttpError).code}, message=${err.message}")
                err
            }
        } catch (e: ClientRequestException) {
            // Reached only when the client throws on non-2xx statuses; otherwise the isSuccess
            // check above handles them.
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            System.out.println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace(System.out)
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // rethrow cancellation to let structured concurrency work as expected
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message; with neither present, nothing matches and the
            // result is UnknownError. Lowercasing makes the matching case-insensitive.
            val m = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                // Timeout is tested before the network words, so a message like "Connect timeout
                // has expired" maps to TimeoutError, not NetworkError.
                m.contains("timeout") -> ApiResult.Error.TimeoutError
                m.contains("unknownhost") || m.contains("connect") || m.contains("network") || m.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Only success survives: every error kind collapses to false, so callers cannot tell a
        // timeout from an HTTP or network failure.
        return result is ApiResult.Success
    }
}
