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
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    //PORTFOLIO

    /**
     * ثبت لایک برای یک پورتفولیو با شناسه مشخص
     *
     * این متد یک فراخوانی POST به endpoint لایک پورتفولیو ارسال می‌کند.
     * اگر پارامتر ورودی نامعتبر باشد یا درخواست با خطایی همراه شود، مقدار `false` برگشت داده می‌شود.
     *
     * @param portfolioId شناسه پورتفولیوی مورد نظر (باید بزرگ‌تر از صفر باشد)
     * @param userId شناسه کاربر لایک‌کننده (باید بزرگ‌تر از صفر باشد)
     * @return true اگر لایک با موفقیت ثبت شود، در غیر این صورت false
     */
    suspend fun likePortfolio(portfolioId: Int, userId: Int): Boolean {
        // Non-positive ids are rejected before any request is sent.
        if (portfolioId <= 0 || userId <= 0) return false

        val result = try {
            val response = client.post("Portfolio/Like") {
                // شناسه‌ها به صورت پارامترهای آدرس ارسال می‌شوند
                url {
                    parameters.append("portfolioId", portfolioId.toString())
                    parameters.append("userId", userId.toString())
                }
            }

            // 👇 لاگ کردن وضعیت پاسخ سرور
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")

            if (response.status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                handleErrorResponse(response).also {
                    println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
                }
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e // حتماً رد کنیم تا متوقف شدن coroutine کار کنه
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message, then to an empty string, which matches no keyword
            // and ends as UnknownError. Matching is by substring, so "connection reset" counts as
            // a network error.
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                "timeout" in msg -> ApiResult.Error.TimeoutError
                "unknownhost" in msg || "connect" in msg || "network" in msg || "unresolved" in msg ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Every error variant collapses to false, and the response body is discarded, so callers
        // cannot tell a timeout from a rejected like.
        return result is ApiResult.Success
    }


}
