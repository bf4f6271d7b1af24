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
import ir.cyritro.app.data.model.CourseDiscountResponse
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    /**
     * ✅ اعمال کد تخفیف روی یک دوره.
     * Endpoint:
     * GET CourseRegistration/ApplyDiscountCode?CodeNumber={CodeNumber}&CourseId={CourseId}
     *
     * خروجی: Pair(isValid, discountAmount)
     * - در صورت خطا یا کد نامعتبر: Pair(false, 0)
     */
    suspend fun applyCourseDiscountCode(
        courseId: Int,
        code: String,
    ): Pair<Boolean, Long> {
        val trimmedCode = code.trim()
        // Blank codes and non-positive course ids return false to 0 without sending any request.
        if (trimmedCode.isEmpty() || courseId <= 0) return false to 0L

        val result: ApiResult<CourseDiscountResponse> = try {
            val resp: HttpResponse = client.get("CourseRegistration/ApplyDiscountCode") {
                url {
                    parameters.append("CodeNumber", trimmedCode)
                    parameters.append("CourseId", courseId.toString())
                }
            }

            println("[CyritroAPI] ⬅️ Response: ${resp.status.value} ${resp.status.description} | URL: ${resp.request.url}")

            if (resp.status.isSuccess()) {
                // A body that fails to parse throws SerializationException, which is handled
                // below.
                val body: CourseDiscountResponse = resp.body()
                println("[CyritroAPI] ✅ Success body parsed for ${resp.request.url}")
                ApiResult.Success(body)
            } else {
                val err = handleErrorResponse<CourseDiscountResponse>(resp) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${err.code}, message=${err.message}")
                err
            }

        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<CourseDiscountResponse>(e.response)

        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<CourseDiscountResponse>(e.response)

        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError

        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            ApiResult.Error.SerializationError(e)

        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming an error result.
            // This catch must stay above the generic Exception catch.
            throw e

        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            // Keywords are matched against the lowercased message, and timeout is checked first.
            // An empty message falls through to UnknownError.
            when {
                "timeout" in msg -> ApiResult.Error.TimeoutError
                "unknownhost" in msg || "connect" in msg || "network" in msg || "unresolved" in msg ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Every failure (HTTP, network or parsing) collapses to false to 0, so callers cannot tell
        // an invalid code from a failed request.
        return when (result) {
            is ApiResult.Success -> {
                val data = result.data
                // A 2xx response is not enough. The body's success flag decides validity, so a
                // rejected code yields false to 0.
                if (data.success) {
                    true to data.discount
                } else {
                    // success=false مثلاً "کد نامعتبر است." -> حالت پیش‌فرض
                    false to 0L
                }
            }
            else -> false to 0L
        }
    }

}
