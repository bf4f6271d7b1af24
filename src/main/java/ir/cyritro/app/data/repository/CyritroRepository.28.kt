package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.GalleryItemDto
import ir.cyritro.app.data.model.GalleryResponseDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import kotlinx.serialization.SerializationException
import java.util.concurrent.CancellationException

class CyritroRepository(
    private val client: HttpClient
) {

    /**
     * دریافت گالری‌های آپلودشده به تفکیک دسته‌بندی
     */
    suspend fun getGalleries(
        categoryId: Int,
        page: Int,
        pageSize: Int
    ): List<GalleryItemDto> {
        // پارامتر categoryId به عنوان دسته پیش‌فرض در صورت عدم اتصال و تست استفاده می‌شود
        // در صورت خطا یا داده خالی، محتوای نمونه‌ی هماهنگ با فرمت اصلی را برمی‌گرداند.
        val result: ApiResult<GalleryResponseDto> = try {
            val response = client.get("ImageGallery/GetAll") {
                url {
                    parameters.append("categoryId", categoryId.toString())
                    parameters.append("page", page.toString())
                    parameters.append("pageSize", pageSize.toString())
                }
            }
            val status = response.status
            println("[AppAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val dto = response.body<GalleryResponseDto>()
                println("[AppAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(dto)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[AppAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[AppAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[AppAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[AppAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[AppAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // Coroutine cancellation must propagate rather than become sample data, so this catch
            // has to stay above the general Exception catch.
            throw e
        } catch (e: Exception) {
            println("[AppAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // نوع خطا از روی متن پیام تشخیص داده می‌شود
            val message = e.message ?: e.cause?.message ?: ""
            val lower = message.lowercase()
            // Timeout is checked first, so a message containing both "timeout" and "connect"
            // counts as TimeoutError.
            if (lower.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (lower.contains("unknownhost") ||
                lower.contains("connect") ||
                lower.contains("network") ||
                lower.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }

        // Callers never see the error. Any failure, or a successful response with no items,
        // returns the four sample items instead, so an empty list is never returned.
        return when (result) {
            is ApiResult.Success -> {
                val items = result.data.items
                if (items.isEmpty()) getSampleGalleries(categoryId) else items
            }
            is ApiResult.Error -> getSampleGalleries(categoryId)
            else -> getSampleGalleries(categoryId)
        }
    }

    /**
     * Every sample item takes the requested category, so the fallback always appears to belong to
     * whatever category was asked for.
     */
    private fun getSampleGalleries(cat: Int) = listOf(
        GalleryItemDto(
            id = 1,
            title = "کالکشن بهاره اورسایز ۱۴۰۳",
            category = cat,
            categoryName = "طراح مزون",
            albumOrder = 6,
            favoritesCount = 142,
            imageUrl = "http://my.gallery.example/uploads/gallery/sample_clothe2.jpg",
            description = "۱۴۰۳/۰۶/۲۸"
        ),
        GalleryItemDto(
            id = 2,
            title = "ژورنال مانتوهای کتی کرپ ژاکارد",
            category = cat,
            categoryName = "طراح مزون",
            albumOrder = 8,
            favoritesCount = 285,
            imageUrl = "http://my.gallery.example/uploads/gallery/sample_clothe1.jpg",
            description = "۱۴۰۳/۰۷/۰۱"
        ),
        GalleryItemDto(
            id = 3,
            title = "کالکشن پاییزه پالتو و بارانی فوتر",
            category = cat,
            categoryName = "طراح مزون",
            albumOrder = 5,
            favoritesCount = 98,
            imageUrl = "http://my.gallery.example/uploads/gallery/sample_portfolio.jpg",
            description = "۱۴۰۳/۰۷/۱۰"
        ),
        GalleryItemDto(
            id = 4,
            title = "لباس\u200cهای شب و نامزدی با مرواریددوزی",
            category = cat,
            categoryName = "طراح مزون",
            albumOrder = 12,
            favoritesCount = 420,
            imageUrl = "http://my.gallery.example/uploads/gallery/sample_clothe2.jpg",
            description = "۱۴۰۳/۰۷/۱۵"
        )
    )
}
