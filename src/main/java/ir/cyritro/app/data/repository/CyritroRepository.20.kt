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
import ir.cyritro.app.data.model.ImageGalleryItemDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    /**
     * Returns the server page when it holds at least one item; otherwise it returns a fixed
     * three-item sample page. HTTP, timeout, parse and network failures never reach the caller;
     * only cancellation is rethrown.
     */
    suspend fun getAllGalleries(
        pageNumber: Int = 1,
        pageSize: Int = 5,
        filterMemberId: Int? = null
    ): GalleryResponseDto {

        // The filter is appended only when it is non-null. For example, page 2, size 5 and member
        // 7 give "ImageGallery/GetAll?currentPage=2&pageSize=5&filterMemberId=7".
        val endpoint = "ImageGallery/GetAll?currentPage=$pageNumber&pageSize=$pageSize" + buildString {
            if (filterMemberId != null) append("&filterMemberId=$filterMemberId")
        }

        val networkResult: ApiResult<GalleryResponseDto> = try {
            val response = client.get(endpoint)
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val dto = response.body<GalleryResponseDto>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(dto)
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
            // Rethrown so coroutine cancellation propagates instead of becoming an error result.
            // It must stay above the catch for Exception, which would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by the text of its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Order matters. A message like "connect timeout" contains both "timeout" and
            // "connect", and maps to TimeoutError because that branch is checked first.
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // --- منطق تضمین وجود داده (Fallback Logic) ---
        // اگر ریسپانس واقعی سرور موفقیت‌آمیز بود و حداقل یک مورد داشت، دست نخورده برگردان
        if (networkResult is ApiResult.Success && networkResult.data.items.isNotEmpty()) {
            return networkResult.data
        }

        // اگر ارور بود یا لیست سرور خالی بود، دیتای نمونه Hardcoded را به عنوان خروجی تضمینی ستاپ می‌کنیم
        val fallbackDummyList = listOf(
            GalleryItemDto(
                productUid = 1,
                productName = "کالکشن بهاره ژاکارد مینیمال - ۱۴۰۳",
                totalImageCount = 8,
                creatorName = "مزون پریسا",
                viewCount = 142,
                rate = 4.9,
                footer = "۱۴۰۳/۰۶/۲۵",
                coverThumbnail = "https://media.example/uploads/sample_clothe2.jpg", // عکس شاخص تکی
                thumbnails = listOf( // چهارتا عکس داخلی مجزا
                    ImageGalleryItemDto(id = 101, title = "نمای تمام قد مانتو ژاکارد", orderIndex = 1),
                    ImageGalleryItemDto(id = 102, title = "جزئیات گلدوزی سرآستین", orderIndex = 2),
                    ImageGalleryItemDto(id = 103, title = "ترکیب رنگ و آستر ابریشم", orderIndex = 3),
                    ImageGalleryItemDto(id = 104, title = "استایلینگ با شلوار کرپ", orderIndex = 4)
                )
            ),
            GalleryItemDto(
                productUid = 2,
                productName = "لوک‌بوک اوت‌کوتور شب با نقوش اسلیمی",
                totalImageCount = 12,
                creatorName = "استودیو رادین",
                viewCount = 280,
                rate = 4.8,
                footer = "۱۴۰۳/۰۶/۱۸",
                coverThumbnail = "https://media.example/uploads/sample_clothe.jpg", // عکس شاخص تکی
                thumbnails = listOf( // سه تا عکس داخلی مجزا
                    ImageGalleryItemDto(id = 201, title = "پیراهن ماکسی دست‌دوز", orderIndex = 1),
                    ImageGalleryItemDto(id = 202, title = "سوزن‌دوزی طلادوزی یقه", orderIndex = 2),
                    ImageGalleryItemDto(id = 203, title = "پشت کار و دامن کلوش", orderIndex = 3)
                )
            ),
            GalleryItemDto(
                productUid = 3,
                productName = "ژورنال کژوال خیابانی پاییزه",
                totalImageCount = 6,
                creatorName = "آتلیه سحر",
                viewCount = 95,
                rate = 4.7,
                footer = "۱۴۰۳/۰۶/۰۵",
                coverThumbnail = "https://media.example/uploads/Product_icon.jpg", // عکس شاخص تکی
                thumbnails = listOf( // دو تا عکس داخلی مجزا
                    ImageGalleryItemDto(id = 301, title = "پالتو بارانی کمربنددار", orderIndex = 1),
                    ImageGalleryItemDto(id = 302, title = "هودی و شلوار اسلش کژوال", orderIndex = 2)
                )
            )
        )

        // Reached on any error or on an empty server list. The third argument is passed by
        // position as 1, and totalRow is 3, the size of the sample list.
        return GalleryResponseDto(
            items = fallbackDummyList,
            currentPage = pageNumber,
            1,
            totalRow = fallbackDummyList.size
        )
    }
}
