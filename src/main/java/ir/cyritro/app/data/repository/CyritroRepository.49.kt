package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.data.model.SubscriptionPlanDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {

    /**
     * Fetches active Subscription Plans from the backend
     */
    suspend fun getSubscriptionPlans(): List<SubscriptionPlanDto> {
        // Every branch yields an ApiResult, except cancellation, which is rethrown.
        val response: ApiResult<GenericListEnvelope<SubscriptionPlanDto>> = try {
            val httpResponse = client.get("SubscriptionPlan/GetAllActive")
            val status = httpResponse.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${httpResponse.request.url}")
            if (status.isSuccess()) {
                val envelope = httpResponse.body<GenericListEnvelope<SubscriptionPlanDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${httpResponse.request.url}")
                ApiResult.Success(envelope)
            } else {
                // The cast expects an HttpError for a non-success status; any other result throws
                // ClassCastException, which the generic catch turns into an error result.
                val httpError = handleErrorResponse(httpResponse) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${httpError.code}, message=${httpError.message}")
                httpError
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
            // Cancellation must be rethrown before the generic Exception catch below, or a
            // cancelled coroutine would be reported as an error result and keep running.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            // Timeout is tested before the network keywords, so "connect timeout" counts as a
            // timeout. A null message becomes "" and ends as UnknownError.
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        
        // Every error result and an empty list both lead to the built-in plans below, so callers
        // never see a failure.
        val fetchedPlans = if (response is ApiResult.Success && response.data.data.isNotEmpty()) {
            response.data.data.map { plan ->
                val features = mutableListOf<String>()
                // The order of these checks is the order the features are listed in.
                if (plan.planOption_ShowContanctInfo) features.add("نمایش اطلاعات تماس")
                if (plan.planOption_DirectCall) features.add("تماس مستقیم با مشتری")
                if (plan.planOption_ShowWebSiteUrl) features.add("نمایش آدرس وبسایت")
                if (plan.planOption_ShowTelegramId) features.add("نمایش شناسه تلگرام")
                if (plan.planOption_ShowInstagramId) features.add("نمایش صفحه اینستاگرام")
                if (plan.planOption_ShowWhatsappNumber) features.add("نمایش شماره واتساپ")
                if (plan.planOption_AddCourse) features.add("امکان ثبت دوره آموزشی")
                if (plan.planOption_AddJob) features.add("امکان ثبت آگهی استخدام")
                if (plan.planOption_AddProduct) features.add("امکان ثبت محصول")
                if (plan.planOption_AddDocument) features.add("امکان ثبت رزومه و مدارک")
                if (plan.planOption_AddPortfolio) features.add("امکان ثبت نمونه کار")
                if (plan.planOption_AddPost) features.add("امکان ثبت مطلب در مجله")
                if (plan.planOption_AboutMeText) features.add("امکان ویرایش درباره من")
                if (plan.planOption_UploadResume) features.add("امکان بارگذاری فایل رزومه")
                if (plan.planOption_UploadIntroVideo) features.add("امکان بارگذاری ویدیو معرفی")
                if (plan.planOption_UnlimitedImageUpload) features.add("بارگذاری نامحدود تصاویر")

                // Each field falls back to a second server field when the first is unset. For
                // example, planId 0 with subscriptionPlanId 7 gives 7, and price 0 with
                // oneMonthPrice 500000 gives 500000.
                plan.copy(
                    planId = if (plan.planId > 0) plan.planId else plan.subscriptionPlanId,
                    title = plan.title.ifBlank { plan.name ?: "پلن اشتراک" },
                    price = if (plan.price > 0) plan.price else plan.oneMonthPrice,
                    features = if (features.isNotEmpty()) features else plan.features
                )
            }
        } else {
            emptyList()
        }

        // The built-in plans are returned both when the server has no plans and when the request
        // failed.
        return if (fetchedPlans.isNotEmpty()) {
            fetchedPlans
        } else {
            // Built-in plans used when the server returns none
            listOf(
                SubscriptionPlanDto(
                    planId = 1,
                    title = "عضویت برنزی (پایه)",
                    durationMonths = 1,
                    price = 0L,
                    features = listOf("مشاهده تمامی مقالات و وبلاگ", "امکان ثبت\u200cنام در دوره\u200cهای آموزشی", "پروفایل کاربری ساده"),
                    isVip = false
                ),
                SubscriptionPlanDto(
                    planId = 2,
                    title = "عضویت نقره\u200cای (طراحان خلاق)",
                    durationMonths = 3,
                    price = 850000,
                    priceAfterDiscount = 690000,
                    features = listOf("ثبت تا ۵ محصول در فروشگاه مزون", "امکان ایجاد ۳ پورتفولیو و آلبوم مد", "تخفیف ۱۰٪ در ثبت\u200cنام دوره\u200cها", "پشتیبانی فنی و اولویت نمایش"),
                    isVip = false
                ),
                SubscriptionPlanDto(
                    planId = 3,
                    title = "عضویت طلایی VIP (مزون\u200cها و برندها)",
                    durationMonths = 12,
                    price = 2800000,
                    priceAfterDiscount = 2200000,
                    features = listOf("ثبت نامحدود محصولات و البسه", "پورتفولیو نامحدود و نمایش در صفحه اصلی", "نشان تایید شده طلایی در پروفایل", "تخفیف ۲۵٪ در تمامی دوره\u200cهای تخصصی", "امکان انتشار آگهی\u200cهای شغلی و استخدامی"),
                    isVip = true
                )
            )
        }
    }
}
