package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.data.model.PortfolioDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {
    suspend fun getPortfolios(
        page: Int = 1,
        pageSize: Int = 50,
        categoryId: Int? = null,
        search: String? = null
    ): List<PortfolioDto> {
        // Every failure except cancellation becomes an ApiResult here, so this function only ever
        // returns a list and does not surface the error.
        val result: ApiResult<GenericListEnvelope<PortfolioDto>> = try {
            val response = client.get {
                url("Portfolio/GetAll")
                url {
                    parameters.append("PageNumber", page.toString())
                    parameters.append("PageSize", pageSize.toString())
                    // A null, zero or negative category sends no CategoriesId, so the request is
                    // unfiltered.
                    if (categoryId != null && categoryId > 0) parameters.append("CategoriesId", categoryId.toString())
                    // Null or blank search text adds no Search parameter.
                    if (!search.isNullOrBlank()) parameters.append("Search", search)
                }
            }
            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val envelope = response.body<GenericListEnvelope<PortfolioDto>>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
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
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            // Order matters: "timeout" is checked first, so a message like "connect timeout" is a
            // TimeoutError, not a NetworkError.
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // A successful but empty page is treated the same as a failure.
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            return result.data.data
        }
        // With a positive category filter, no data means an empty list, never the demo entries
        // below.
        if (categoryId != null && categoryId > 0) {
            return emptyList()
        }
        // Demo portfolios shown when nothing was loaded and no category filter is set
        return listOf(
            PortfolioDto(
                id = 1,
                title = "طراح سارا رحیمی",
                description = "کالکشن بهاره شکوفه - طراحی مفهومی مانتو",
                description2 = "تلفیق نقوش سنتی اصیل اسلیمی با برش‌های مدرن آوانگارد، دوخته شده با ابریشم طبیعی و الیاف ارگانیک.",
                desc = "مولاژ سه‌بعدی، چاپ باتیک دستی، سوزن‌دوزی",
                images = "۱۴۰۳/۰۶/۱۵",
                likes = 184
            ),
            PortfolioDto(
                id = 2,
                title = "آتلیه طراحی آرتا",
                description = "پروژه مد پایدار: بازآفرینی پارچه‌های دنیم و جین",
                description2 = "پروژه آپ‌سایکلینگ و طراحی کاپشن‌های زمستانه لایه‌ای با پسماند صفر برای مسابقه طراحی فشن سبز.",
                desc = "تکه دوزی (Patchwork)، زاپ دستی، اورسایز پترن",
                images = "۱۴۰۳/۰۵/۲۲",
                likes = 239
            ),
            PortfolioDto(
                id = 3,
                title = "مزون الیزه",
                description = "مجموعه لباس شب رویا - سیلوئت دراماتیک",
                description2 = "طراحی پیراهن ماکسی شب با پارچه ساتن آمریکایی و حریر شیشه‌ای همراه با فنردوزی حرفه‌ای کریست.",
                desc = "کورسه‌دوزی، دراپینگ فرانسوی، منجوق‌دوزی",
                images = "۱۴۰۳/۰۷/۰۲",
                likes = 312
            )
        )
    }

}
