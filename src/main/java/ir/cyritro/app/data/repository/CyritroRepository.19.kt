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
import ir.cyritro.app.data.model.ActiveSubscriptionPlanDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {
    
    // --- Helper to call the API and log responses ---
    private suspend inline fun <reified T> safeApiCall(
        crossinline apiCall: suspend () -> HttpResponse
    ): ApiResult<T> {
        return try {
            val response = apiCall()
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            
            if (response.status.isSuccess()) {
                // A body that doesn't fit T throws SerializationException, which is caught below.
                val body = response.body<T>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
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
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; it must come before the
            // catch-all, which would otherwise turn it into UnknownError.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Classifies unmapped failures by message text, falling back to the cause's message;
            // with neither, the empty string matches nothing and gives UnknownError. Lowercasing
            // lets a message such as "UnknownHostException" match "unknownhost".
            val messageText = (e.message ?: e.cause?.message ?: "").lowercase()
            if (messageText.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (
                messageText.contains("unknownhost") ||
                messageText.contains("connect") ||
                messageText.contains("network") ||
                messageText.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
    }

    // --- Subscription & Membership ---
    
    suspend fun getActiveSubscriptionPlan(memberId: Int): ActiveSubscriptionPlanDto? {
        // Non-positive ids return null without making a request.
        if (memberId <= 0) return null
        val result = safeApiCall<ActiveSubscriptionPlanDto> {
            client.get("SubscriptionPlan/GetActiveSubscriptionPlanOfMember") {
                url {
                    parameters.append("memberId", memberId.toString())
                }
            }
        }
        // Every error is collapsed to null, so callers can't tell a failed call from a member with
        // no plan.
        return if (result is ApiResult.Success) result.data else null
    }

}
