package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.BlogPostDto
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

/**
 * Loads blog posts over the injected HttpClient and turns every failure into a list result instead
 * of an error.
 */
class CyritroRepository(private val client: HttpClient) {

    /**
     * Returns the fetched posts if any came back. Otherwise it returns an empty list for a
     * positive categoryId, or the built-in samples. Only cancellation propagates.
     */
    suspend fun getBlogPosts(
        page: Int,
        pageSize: Int,
        categoryId: Int?,
        authorId: Int?,
        query: String?,
    ): List<BlogPostDto> {
        val result = try {
            val response = client.get("BlogPost/GetAll") {
                url {
                    parameters.append("page", page.toString())
                    parameters.append("pageSize", pageSize.toString())
                    // A null filter leaves its parameter out of the query string entirely.
                    categoryId?.let { parameters.append("categoryId", it.toString()) }
                    authorId?.let { parameters.append("authorId", it.toString()) }
                    query?.let { parameters.append("query", it) }
                }
            }
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                val data: GenericListEnvelope<BlogPostDto> = response.body()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(data)
            } else {
                val errorResult = response.handleErrorResponse<GenericListEnvelope<BlogPostDto>>() as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse<GenericListEnvelope<BlogPostDto>>()
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse<GenericListEnvelope<BlogPostDto>>()
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Lowercased so matching ignores case. With no message, the empty string matches
            // nothing and the result is UnknownError.
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                // Checked first, so a message containing both "timeout" and "connect" maps to
                // TimeoutError.
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") ||
                        msg.contains("connect") ||
                        msg.contains("network") ||
                        msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Errors, a null envelope and an empty page all collapse to an empty list here.
        val dynamicPosts = (result as? ApiResult.Success)?.data?.data.orEmpty()
        if (dynamicPosts.isNotEmpty()) return dynamicPosts

        // categoryId 0 or negative counts as no filter and falls through to the samples.
        if (categoryId != null && categoryId > 0) return emptyList()

        // Built-in sample posts used when nothing was loaded and no category filter is set.
        return listOf(
            BlogPostDto(
                id = 1,
                title = "ترندهای رنگ و پالت پاییزی سال در دنیای فشن بین‌المللی",
                excerpt = "بررسی هارمونی رنگ‌های گرم و خنثی در فشن مدرن و نحوه تلفیق اکسسوری‌ها در کالکشن پاییزه.",
                jalaliDate = "۱۴۰۳/۰۷/۰۸",
                viewCount = 142,
                categoryTitle = "ترندهای روز"
            ),
            BlogPostDto(
                id = 2,
                title = "راهنمای جامع انتخاب پارچه مناسب برای دوخت انواع مانتو و پالتو",
                excerpt = "از کرپ و لینن تا فوتر و کشمیر؛ تفاوت‌های الیاف طبیعی و مصنوعی در ایستایی لباس.",
                jalaliDate = "۱۴۰۳/۰۷/۰۳",
                viewCount = 98,
                categoryTitle = "پارچه‌شناسی"
            ),
            BlogPostDto(
                id = 3,
                title = "چگونه یک پورتفولیو و پرتفوی مد حرفه‌ای برای مزون‌ها تهیه کنیم؟",
                excerpt = "تکنیک‌های عکاسی لباس، تدوین لوک‌بوک و پرزنت اثر برای سرمایه‌گذاران و مشتریان خاص.",
                jalaliDate = "۱۴۰۳/۰۶/۲۸",
                viewCount = 215,
                categoryTitle = "کسب‌وکار فشن"
            )
        )
    }

}
