package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.CourseRegistrationDto
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    // Returns the member's registrations, or sample data when the page is not positive,
    // the request fails or the server returns an empty list.
    suspend fun getMyRegistrations(page: Int, pageSize: Int, term: Int): List<CourseRegistrationDto> {
        // A non-positive page never reaches the network.
        if (page <= 0) {
            return fallbackRegistrations()
        }
        val result = safeRequest<GenericListEnvelope<CourseRegistrationDto>> {
            url("CourseRegistration/GetRegisteredCoursesOfMember")
            // Query parameters are added to the path set on the line above.
            url {
                parameters.append("page", page.toString())
                parameters.append("pageSize", pageSize.toString())
                parameters.append("term", term.toString())
            }
            method = HttpMethod.Get
        }
        // A failure and an empty page both yield the sample list, so callers cannot tell them
        // apart.
        return when (result) {
            is ApiResult.Success -> result.data.data.ifEmpty { fallbackRegistrations() }
            else -> fallbackRegistrations()
        }
    }
    private fun fallbackRegistrations(): List<CourseRegistrationDto> {
        return listOf(
            CourseRegistrationDto(
                schoolTermCourseId = 101,
                agreementId = 1,
                courseTitle = "دوره جامع الگوسازی و دوخت به روش مولر",
                teacherName = "استاد لیلا رحیمی",
                courseSchedule = "۱۴۰۳/۰۶/۲۵",
                price = 3_600_000,
                status = "در حال برگزاری",
                totalSessions = 12,
                sessionOrder = 7,
                additionalInfo = "آموزشگاه هنرینو - کارگاه شماره ۲"
            ),
            CourseRegistrationDto(
                schoolTermCourseId = 102,
                agreementId = 2,
                courseTitle = "مبانی استایلینگ و هماهنگی رنگ در فشن",
                teacherName = "دکتر سارا کاظمی",
                courseSchedule = "۱۴۰۳/۰۵/۱۰",
                price = 2_200_000,
                status = "تکمیل شده (گواهینامه صادر شد)",
                totalSessions = 8,
                sessionOrder = 8,
                additionalInfo = "پلتفرم آنلاین هنرینو"
            )
        )
    }
    /**
     * Inline with reified T so body() can deserialize into T at runtime; crossinline because block
     * runs inside the request lambda.
     */
    private suspend inline fun <reified T : Any> safeRequest(
        crossinline block: HttpRequestBuilder.() -> Unit
    ): ApiResult<T> {
        return try {
            val response = client.request { block() }
            println("[HonarinoAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                val body: T = response.body()
                println("[HonarinoAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[HonarinoAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[HonarinoAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[HonarinoAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[HonarinoAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[HonarinoAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.ParseError(e.message ?: "خطا در تجزیه داده‌ها")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[HonarinoAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message; with neither present, no branch matches and the
            // result is UnknownError.
            val normalizedError = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                // Timeout is tested before the connection words, so a message such as "connect
                // timeout" maps to TimeoutError, not NetworkError.
                normalizedError.contains("timeout") -> ApiResult.Error.TimeoutError
                normalizedError.contains("unknownhost") ||
                        normalizedError.contains("connect") ||
                        normalizedError.contains("network") ||
                        normalizedError.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }
}
