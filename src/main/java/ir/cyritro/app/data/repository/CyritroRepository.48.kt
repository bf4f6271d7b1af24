package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {

    suspend fun getRegisterState(userId: Int, courseId: Int): Int? {
        // Non-positive ids return null without making a request.
        if (userId <= 0 || courseId <= 0) {
            return null
        }

        val result: ApiResult<Int?> = try {
            val response = client.get("CourseRegistration/GetRegisterState") {
                url {
                    parameters.append("userId", userId.toString())
                    parameters.append("courseId", courseId.toString())
                }
            }
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                val data = response.body<Int>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(data)
            } else {
                (response.handleErrorResponse() as ApiResult.Error.HttpError).also {
                    println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
                }
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse()
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse()
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            // Rethrown before the generic Exception catch so coroutine cancellation propagates
            // instead of being reported as an error result.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = e.message ?: e.cause?.message ?: ""
            when {
                // Checked first, so a message such as "connect timeout" maps to TimeoutError
                // rather than NetworkError. A missing message and cause gives "", which matches
                // nothing and yields UnknownError.
                msg.lowercase().contains("timeout") ->
                    ApiResult.Error.TimeoutError

                msg.lowercase().contains("unknownhost") ||
                        msg.lowercase().contains("connect") ||
                        msg.lowercase().contains("network") ||
                        msg.lowercase().contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)

                else ->
                    ApiResult.Error.UnknownError(e)
            }
        }
        // Every failure, whether HTTP error, timeout, network or parse problem, collapses to null
        // here, so callers cannot tell it apart from invalid ids.
        return (result as? ApiResult.Success<Int?>)?.data
    }

}
