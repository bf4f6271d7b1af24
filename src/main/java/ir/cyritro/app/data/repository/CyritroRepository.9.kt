package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {
    // Asks the server to delete the member's avatar image; true only when the call succeeds.
    suspend fun deleteAvatarImage(
        memberId: Int
    ): Boolean {
        // Non-positive ids are rejected before any request is sent, so they always yield false.
        if (memberId <= 0) return false
        val result: ApiResult<String> = try {
            val response: HttpResponse = client.post("MemberInfo/DeleteAvatarImage") {
                url { parameters.append("memberId", memberId.toString()) }
            }

            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                // The body is not inspected, so any 2xx counts as success, even an empty one.
                val str = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(str)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message; when both are null the empty string matches
            // nothing and ends as UnknownError.
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                "timeout" in msg -> ApiResult.Error.TimeoutError
                "unknownhost" in msg || "connect" in msg || "network" in msg || "unresolved" in msg ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Every error variant collapses to false.
        return result is ApiResult.Success
    }
}
