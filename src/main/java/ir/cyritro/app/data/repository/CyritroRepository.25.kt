package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.CourseDetailResponseDto
import ir.cyritro.app.data.model.CourseDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import kotlinx.serialization.SerializationException
import java.util.concurrent.CancellationException

class CyritroRepository(private val client: HttpClient) {

    // ─────────────────────────────────────────────
    // 🔹 کالای مشخص (صفحه جزئیات)
    // ─────────────────────────────────────────────
    suspend fun getCourseDetails(courseId: Int, memberId: Int?): CourseDto? {
        // A null or non-positive memberId drops the parameter; memberId 7 with courseId 12
        // requests "Course/Get?courseId=12&currentMemberId=7".
        val memberQuery = if (memberId != null && memberId > 0) "&currentMemberId=$memberId" else ""
        val resultParsing: ApiResult<CourseDetailResponseDto> = try {
            val response = client.get("Course/Get?courseId=$courseId$memberQuery")
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val dto = response.body<CourseDetailResponseDto>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(dto)
            } else {
                // Relies on handleErrorResponse returning HttpError for a non-success status.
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
            // Classify by the (lowercased) message of the exception or its cause
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            // Timeout is tested first, so a message like "connect timeout" becomes TimeoutError,
            // not NetworkError.
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (!message.contains("unknownhost") &&
                !message.contains("connect") &&
                !message.contains("network") &&
                !message.contains("unresolved")
            ) {
                ApiResult.Error.UnknownError(e)
            } else {
                ApiResult.Error.NetworkError(e)
            }
        }
        // Every error kind collapses to null, so callers cannot tell a timeout from a missing
        // course.
        return when (resultParsing) { 
            is ApiResult.Success -> {
                val dto = resultParsing.data
                // A success without a course still yields null. The wrapper's like flag overrides
                // the course's, and its review list wins unless empty.
                dto.course?.copy(
                   isMemberLiked = dto.isMemberLiked,
                   contentReviewItemList = dto.contentReviewItemList.ifEmpty { dto.course.contentReviewItemList }
                )
            }
            else -> null 
        }
    }

}
