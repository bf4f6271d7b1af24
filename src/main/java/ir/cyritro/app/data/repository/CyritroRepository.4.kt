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
import ir.cyritro.app.data.model.AppMarketCheckSubscriptionPaymentRequest
import ir.cyritro.app.data.model.AppMarketCheckSubscriptionPaymentResponse
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository {
    private val client: HttpClient = CyritroAPIConfig.client

    // ==================== Subscription Plans ====================

    suspend fun appMarketCheckSubscriptionPlanPayment(planId: Int, code: String): AppMarketCheckSubscriptionPaymentResponse {
        val request = AppMarketCheckSubscriptionPaymentRequest(planId, code, code)

        val result: ApiResult<AppMarketCheckSubscriptionPaymentResponse> = try {
            val httpResponse = client.post("SubscriptionPlan/AppMarketCheckSubscriptionPlanPayment") {
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(request)
            }
            println("[CyritroAPI] ⬅️ Response: ${httpResponse.status.value} ${httpResponse.status.description} | URL: ${httpResponse.request.url}")
            if (httpResponse.status.isSuccess()) {
                val parsed = httpResponse.body<AppMarketCheckSubscriptionPaymentResponse>()
                println("[CyritroAPI] ✅ Success body parsed for ${httpResponse.request.url}")
                ApiResult.Success(parsed)
            } else {
                val error = httpResponse.handleErrorResponse<AppMarketCheckSubscriptionPaymentResponse>() as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val resp = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${resp.status.value}, message=${e.message}")
            resp.handleErrorResponse<AppMarketCheckSubscriptionPaymentResponse>()
        } catch (e: ServerResponseException) {
            val resp = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${resp.status.value}, message=${e.message}")
            resp.handleErrorResponse<AppMarketCheckSubscriptionPaymentResponse>()
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError
        } catch (e: CancellationException) {
            // Rethrown before the generic Exception catch so coroutine cancellation keeps
            // propagating instead of turning into a NetworkError or UnknownError.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Fallback classification by message text. A null message with no cause gives an empty
            // string, which ends in UnknownError.
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") || msg.contains("connect") || msg.contains("network") || msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Every failure kind collapses into the same unsuccessful response with a fixed message,
        // so callers cannot tell a timeout from a rejected payment.
        return if (result is ApiResult.Success) {
            result.data
        } else {
            AppMarketCheckSubscriptionPaymentResponse(false, "خطا در تایید پرداخت اشتراک")
        }
    }

}
