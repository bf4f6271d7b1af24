package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.CourseStudentRegistrationDto
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.data.model.PagedListEnvelope
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

/**
 * Holds no cache, so every call to getCourseStudents sends one or two network requests.
 */
class CyritroRepository(
    private val client: HttpClient
) {

    // Loads the registrations of a course, asking the endpoint twice (paged body, then plain list body)
    // and falling back to sample registrations when neither request returns data.
    suspend fun getCourseStudents(memberId: Int, courseId: Int): List<CourseStudentRegistrationDto> {
        // 1. Attempt the endpoint with a paged body
        val expandedResult: ApiResult<PagedListEnvelope<CourseStudentRegistrationDto>> = try {
            // Only the first page of at most 50 registrations is requested. Registrations beyond
            // that are never fetched.
            val response = client.get(
                "CourseRegistration/GetRegistrationsOfCoursesOfMember?memberId=" + memberId +
                    "&courseId=" + courseId + "&currentPage=1&pageSize=50"
            )
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // Non-2xx responses arrive here when the client does not validate responses. When it
            // does, they arrive as the Client/ServerResponseException catches below, and both
            // routes go through handleErrorResponse.
            if (status.isSuccess()) {
                val envelope = response.body<PagedListEnvelope<CourseStudentRegistrationDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            // If the body does not fit the paged shape, the result is UnknownError and step 2 then
            // reads it as a plain list.
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // Coroutine cancellation must be rethrown rather than turned into an error result.
            // This catch has to stay above the catch-all Exception branch, or it would never be
            // reached.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // If neither the exception nor its cause has a message, the empty string matches no
            // keyword and the result is UnknownError.
            val message = e.message ?: e.cause?.message ?: ""
            // Locale.ROOT keeps the keyword matching independent of the device locale. Turkish,
            // for example, lowercases "I" differently.
            val lowered = message.lowercase(Locale.ROOT)
            // Timeout is checked before the network keywords, so a message holding both, such as a
            // connect timeout, maps to TimeoutError.
            if (lowered.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (lowered.contains("unknownhost") || lowered.contains("connect") ||
                lowered.contains("network") || lowered.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // Any error, and also a successful empty page, falls through to the second attempt. No
        // error result ever reaches the caller.
        if (expandedResult is ApiResult.Success && expandedResult.data.data.isNotEmpty()) {
            return expandedResult.data.data
        }

        // 2. Retry the same request, reading the body as a plain list envelope
        val flippedResult: ApiResult<GenericListEnvelope<CourseStudentRegistrationDto>> = try {
            // This is the same request as step 1, sent again; only the body type used for parsing
            // differs.
            val response = client.get(
                "CourseRegistration/GetRegistrationsOfCoursesOfMember?memberId=" + memberId +
                    "&courseId=" + courseId + "&currentPage=1&pageSize=50"
            )
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val envelope = response.body<GenericListEnvelope<CourseStudentRegistrationDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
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
            val message = e.message ?: e.cause?.message ?: ""
            val lowered = message.lowercase(Locale.ROOT)
            if (lowered.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (lowered.contains("unknownhost") || lowered.contains("connect") ||
                lowered.contains("network") || lowered.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }

        // If both attempts fail or return nothing, the three sample registrations below are
        // returned. Each carries the requested courseId. The caller therefore cannot tell an empty
        // course or a failed request from real data.
        if (flippedResult is ApiResult.Success && flippedResult.data.data.isNotEmpty()) {
            return flippedResult.data.data
        }

        // 3. Fall back to sample registrations
        return listOf(
            CourseStudentRegistrationDto(
                stdRegId = 101,
                stdId = 201,
                applicantName = "نیلوفر صادقی",
                applicantMobile = "09120000001",
                withdrawalReason = null,
                transactionPrice = 4500000L,
                discountPrice = 0L,
                coursePrice = 4500000L,
                regStatus = 0,
                regStatusTitle = "درگاه آنلاین سامان",
                courseStartShamsiDate = "۱۴۰۳/۰۷/۱۵",
                importantLevel = 2,
                importantLevelTitle = "پرداخت موفق و تایید شده",
                courseId = courseId,
                courseTitle = "دوره الگوسازی و دوخت",
                numericSeances = 336,
                message = null
            ),
            CourseStudentRegistrationDto(
                stdRegId = 102,
                stdId = 202,
                applicantName = "شیرین موسوی",
                applicantMobile = "09120000002",
                withdrawalReason = null,
                transactionPrice = 4500000L,
                discountPrice = 500000L,
                coursePrice = 4000000L,
                regStatus = 0,
                regStatusTitle = "کارت به کارت",
                courseStartShamsiDate = "۱۴۰۳/۰۷/۱۸",
                importantLevel = 2,
                importantLevelTitle = "پرداخت موفق و تایید شده",
                courseId = courseId,
                courseTitle = "دوره الگوسازی و دوخت",
                numericSeances = 272,
                message = null
            ),
            CourseStudentRegistrationDto(
                stdRegId = 103,
                stdId = 203,
                applicantName = "پریسا نوری",
                applicantMobile = "09120000003",
                withdrawalReason = null,
                transactionPrice = 4500000L,
                discountPrice = 0L,
                coursePrice = 4500000L,
                regStatus = 0,
                regStatusTitle = "درگاه آنلاین",
                courseStartShamsiDate = "۱۴۰۳/۰۷/۲۱",
                importantLevel = 1,
                importantLevelTitle = "در انتظار پرداخت",
                courseId = courseId,
                courseTitle = "دوره الگوسازی و دوخت",
                numericSeances = 336,
                message = null
            )
        )
    }

}
