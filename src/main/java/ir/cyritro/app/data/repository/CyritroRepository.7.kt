package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.BuySubscriptionRequest
import ir.cyritro.app.data.model.BuySubscriptionResponse
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    // ─── 💰 Subscription (Monetization) ──────────────────────────────────────

    suspend fun buySubscriptionPlan(
        memberId: Int,
        planId: Int,
        months: Int,
        discountCode: String?,
        accessToken: String?
    ): BuySubscriptionResponse {
        // Every failure except cancellation becomes an ApiResult, so the caller always gets a
        // response object.
        val apiResult: ApiResult<BuySubscriptionResponse> = try {
            val response = client.post("SubscriptionPlan/BuySubscriptionPlan") {
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                // A null or blank token sends the request with no Authorization header.
                if (!accessToken.isNullOrBlank()) {
                    header(HttpHeaders.Authorization, "Bearer $accessToken")
                }
                setBody(BuySubscriptionRequest(memberId, planId, months, discountCode))
            }
            val status = response.status
            println("[AppAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            
            if (status.isSuccess()) {
                val body = response.body<BuySubscriptionResponse>()
                println("[AppAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // If this is not an HttpError, the ClassCastException lands in the generic catch
                // below.
                val error = response.handleErrorResponse<BuySubscriptionResponse>() as ApiResult.Error.HttpError
                println("[AppAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[AppAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse<BuySubscriptionResponse>()
        } catch (e: ServerResponseException) {
            println("[AppAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse<BuySubscriptionResponse>()
        } catch (e: HttpRequestTimeoutException) {
            println("[AppAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[AppAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[AppAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            
            // Falls back to the cause's message; with neither, nothing matches and the result is
            // UnknownError. "timeout" is tested first, so "connect timeout" counts as a timeout,
            // while "Failed to connect" is a NetworkError.
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") || 
                message.contains("connect") || 
                message.contains("network") || 
                message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Return the server's reply as is; on any failure, report an unsuccessful purchase without a payment URL.
        return when (apiResult) {
            is ApiResult.Success -> apiResult.data
            is ApiResult.Error.HttpError -> BuySubscriptionResponse(
                paymentUrl = "",
                success = false,
                message = apiResult.message ?: ""
            )
            else -> BuySubscriptionResponse(
                paymentUrl = "",
                success = false,
                message = ""
            )
        }
    }
}
