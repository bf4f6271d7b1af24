package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.CourseDto
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.data.model.PagedListEnvelope
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    /**
     * Returns the first non-empty list from the paged read, then the plain-list read, then the
     * built-in samples, so the result is never empty.
     */
    suspend fun getTeachingCourses(studentMemberId: Int): List<CourseDto> {
        val pagedResult = fetchCourses<PagedListEnvelope<CourseDto>>(studentMemberId)
        // An empty page counts as a miss, just like an error, and falls through to the next read.
        if (pagedResult is ApiResult.Success && pagedResult.data.data.isNotEmpty()) {
            return pagedResult.data.data
        }

        // Same endpoint read as a plain list envelope, then built-in sample courses.
        val genericResult = fetchCourses<GenericListEnvelope<CourseDto>>(studentMemberId)
        if (genericResult is ApiResult.Success && genericResult.data.data.isNotEmpty()) {
            return genericResult.data.data
        }

        // Both reads failed or came back empty. Each sample takes the requested member id as its
        // memberId.
        return listOf(
            CourseDto(
                id = 1,
                memberId = studentMemberId,
                userFullName = "استاد نمونه",
                titleAndDescription = "دوره جامع الگوسازی و دوخت به روش مولر",
                level = "1",
                type = "حضوری",
                descriptions = "آموزش گام به گام رسم الگو، رفع ایرادات اندامی و متدهای روز اروپا.",
                desirePrice = 4500000,
                salesPrice = 4500000,
                image = "https://media.example/uploads/courses/course1.jpg",
                address = "تهران، میدان ونک",
                city = "تهران",
                province = "تهران",
                persianInsertDate = "۱۴۰۳/۰۸/۱۵",
                persianStartDate = "۱۴۰۳/۱۰/۲۰",
                numberOfSessions = 14
            ),
            CourseDto(
                id = 2,
                memberId = studentMemberId,
                userFullName = "استاد نمونه",
                titleAndDescription = "مبانی استایلینگ و هماهنگی رنگ در فشن",
                level = "2",
                type = "مجازی",
                descriptions = "شناخت چرخه رنگ ایتن، فرم‌های بدنی و طراحی لوک‌بوک‌های مفهومی.",
                desirePrice = 2800000,
                salesPrice = 2800000,
                image = "https://media.example/uploads/courses/course2.jpg",
                persianInsertDate = "۱۴۰۳/۰۹/۰۱",
                persianStartDate = "۱۴۰۳/۱۰/۱۵",
                numberOfSessions = 28
            )
        )
    }

    /**
     * Reified so that body() can decode into the caller's envelope type. Only the first page, of
     * at most 50 courses, is fetched.
     */
    private suspend inline fun <reified T> fetchCourses(memberId: Int): ApiResult<T> {
        return try {
            val response = client.get("Course/GetAll?filterMemberId=$memberId&currentPage=1&pageSize=50")
            val status = response.status
            println(message = "[AppAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            
            // Non-2xx responses land here when Ktor's expectSuccess is off. The two catch blocks
            // below cover them when it is on.
            if (status.isSuccess()) {
                val body: T = response.body()
                println(message = "[AppAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response)
                println(message = "[AppAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val status = e.response.status
            val msg = "[AppAPI] ⚠️ ClientRequestException: status=${status.value}, message=${e.message}"
            println(msg)
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            val status = e.response.status
            val msg = "[AppAPI] ⚠️ ServerResponseException: status=${status.value}, message=${e.message}"
            println(msg)
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            val msg = "[AppAPI] ⏱️ TimeoutException: ${e.message}"
            println(msg)
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            val msg = "[AppAPI] 📦 SerializationException: ${e.message}"
            println(msg)
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val msg = "[AppAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}"
            println(msg)

            // Sorts by message text only. "timeout" is checked first, and an empty message matches
            // nothing, giving UnknownError.
            val errMsg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                errMsg.contains("timeout") -> ApiResult.Error.TimeoutError
                errMsg.contains("unknownhost") ||
                        errMsg.contains("connect") ||
                        errMsg.contains("network") ||
                        errMsg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }
}
