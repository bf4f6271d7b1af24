package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.AppMarketCheckCoursePaymentRequest
import ir.cyritro.app.data.model.AppMarketCheckCoursePaymentResponse
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

/**
 * Wraps the course-payment check endpoint and turns every outcome into a response object.
 */
class CyritroRepository(private val client: HttpClient) {

    /**
     * Apart from cancellation, failures never reach the caller as exceptions; they become the
     * fallback response below.
     */
    suspend fun appMarketCheckCoursePayment(courseCode: Int, clientCode: String): AppMarketCheckCoursePaymentResponse {
        val request = AppMarketCheckCoursePaymentRequest(CourseCode = courseCode, ClientCode = clientCode)
        val result: ApiResult<AppMarketCheckCoursePaymentResponse> = try {
            val response: HttpResponse = client.post("CourseRegistration/AppMarketCheckCoursePayment") {
                // The explicit JSON content type lets the serializer encode the request object.
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                setBody(request)
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // Non-2xx statuses arrive here only when the client does not throw on them; otherwise
            // the two catches below handle them.
            if (status.isSuccess()) {
                val body = response.body<AppMarketCheckCoursePaymentResponse>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Timeout is tested first, so a message like "connect timeout" counts as a timeout,
            // not a network error.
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
        // Every error kind collapses to the same failed response with a fixed message, so callers
        // cannot tell a timeout from a server error.
        return when (result) {
            is ApiResult.Success -> result.data
            else -> AppMarketCheckCoursePaymentResponse(false, "خطا در تایید پرداخت مارکت")
        }
    }

}
