package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.BlogPostCategoryDto
import ir.cyritro.app.data.model.BlogPostCategoryResponseDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {

    /**
     * دریافت لیست دسته‌بندی‌های مقالات وبلاگ.
     * از Endpoint: GET BlogPostCategory?filterActive=true&currentPage=1&pageSize=100
     */
    suspend fun getBlogPostCategories(): List<BlogPostCategoryDto> {
        val result: ApiResult<BlogPostCategoryResponseDto> = try {
            val response = client.request {
                // Only the first page of up to 100 categories is fetched. Any further categories
                // are never loaded.
                url("BlogPostCategory?filterActive=true&currentPage=1&pageSize=100")
                method = HttpMethod.Get
            }

            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")

            when {
                response.status.isSuccess() -> {
                    val apiData = response.body<BlogPostCategoryResponseDto>()
                    println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                    ApiResult.Success(apiData)
                }

                else -> {
                    val error = handleErrorResponse(response)
                    println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                    error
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
            e.printStackTrace()
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")

            val msg = e.message ?: e.cause?.message ?: ""
            val lowerMsg = msg.lowercase()
            // Order matters: a message such as "connect timeout" maps to TimeoutError, not
            // NetworkError. An empty message maps to UnknownError.
            when {
                lowerMsg.contains("timeout") -> ApiResult.Error.TimeoutError
                lowerMsg.contains("unknownhost") || lowerMsg.contains("connect") ||
                        lowerMsg.contains("network") || lowerMsg.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Errors, timeouts and an empty list all fall through to the fixed categories below. A
        // non-empty response whose items are all inactive returns an empty list, not the fallback.
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            return result.data.data.filter { it.active }
        }

        // Fallback دسته‌بندی‌های پیش‌فرض
        return listOf(
            BlogPostCategoryDto(
                id = 1,
                name = "اخبار و رویدادهای مد",
                active = true
            ),
            BlogPostCategoryDto(
                id = 2,
                name = "آموزش و تکنیک‌های دوخت",
                active = true
            ),
            BlogPostCategoryDto(
                id = 3,
                name = "تحلیل استایل و ترندها",
                active = true
            ),
            BlogPostCategoryDto(
                id = 4,
                name = "کسب‌وکار و برندینگ مد",
                active = true
            )
        )
    }

}
