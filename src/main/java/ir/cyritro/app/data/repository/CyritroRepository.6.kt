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

class CyritroRepository(private val client: HttpClient) {

    suspend fun applyDiscountCodeOnline(
        planId: Int,
        code: String,
        userId: Int
    ): Pair<Boolean, Int> {
        val trimmed = code.trim()
        if (trimmed.isEmpty()) return Pair(false, 0)

        // A code accepted locally is returned as is; otherwise the server is asked
        val validation = validateDiscountCode(trimmed)
        if (validation.first) return validation

        val response: ApiResult<String> = try {
            val finishedCall = client.get("SubscriptionPlan/ApplyDiscountCode") {
                url {
                    parameters.append("planId", planId.toString())
                    parameters.append("code", trimmed)
                    parameters.append("userId", userId.toString())
                }
            }
            println("[CyritroAPI] ⬅️ Response: ${finishedCall.status.value} ${finishedCall.status.description} | URL: ${finishedCall.request.url}")
            if (finishedCall.status.isSuccess()) {
                val body = finishedCall.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${finishedCall.request.url}")
                ApiResult.Success(body)
            } else {
                val errorResult = handleErrorResponse<String>(finishedCall) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<String>(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<String>(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") || msg.contains("connect") || msg.contains("network") || msg.contains(
                    "unresolved"
                ) -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        return if (response is ApiResult.Success) Pair(true, 20) else Pair(false, 0)
    }
}
