/*
 * Holds one subscription plan as decoded from JSON with kotlinx.serialization, covering
 * identifiers, title, prices for each duration, display styling, feature text and boolean plan
 * option flags. Callers only read its fields, and since every property has a default, a missing
 * key yields that default rather than a decoding error.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionPlanDto(
    @SerialName("PlanId") val planId: Int = 0,
    @SerialName("SubscriptionPlanId") val subscriptionPlanId: Int = 0,
    @SerialName("Name") val name: String? = null,
    @SerialName("Title") val title: String = "",
    @SerialName("DurationMonths") val durationMonths: Int = 1,
    @SerialName("Price") val price: Long = 0L,
    // Multi-duration price fields
    @SerialName("OneMonthPrice") val oneMonthPrice: Long = 0L,
    val ThreeMonthPrice: Long = 0L,
    val SixMonthPrice: Long = 0L,
    val OneYearPrice: Long = 0L,
    val DiscountedPrice: Long? = null,
    val ColorHexCode: String = "#8B5CF6",
    val IconName: String? = "star",
    @SerialName("Features") val features: List<String> = emptyList(),
    val IsSpecial: Boolean = false,
    val IsPopular: Boolean = false,
    val BadgeText: String = "",
    val IsInfinityPlan: Boolean = false,
    // Boolean plan option flags
    @SerialName("PlanOption_ShowContanctInfo") val planOption_ShowContanctInfo: Boolean = false,
    @SerialName("PlanOption_DirectCall") val planOption_DirectCall: Boolean = false,
    @SerialName("PlanOption_ShowWebSiteUrl") val planOption_ShowWebSiteUrl: Boolean = false,
    @SerialName("PlanOption_ShowTelegramId") val planOption_ShowTelegramId: Boolean = false,
    @SerialName("PlanOption_ShowInstagramId") val planOption_ShowInstagramId: Boolean = false,
    @SerialName("PlanOption_ShowWhatsappNumber") val planOption_ShowWhatsappNumber: Boolean = false,
    @SerialName("PlanOption_AddCourse") val planOption_AddCourse: Boolean = false,
    @SerialName("PlanOption_AddJob") val planOption_AddJob: Boolean = false,
    @SerialName("PlanOption_AddProduct") val planOption_AddProduct: Boolean = false,
    @SerialName("PlanOption_AddDocument") val planOption_AddDocument: Boolean = false,
    @SerialName("PlanOption_AddPortfolio") val planOption_AddPortfolio: Boolean = false,
    @SerialName("PlanOption_AddPost") val planOption_AddPost: Boolean = false,
    @SerialName("PlanOption_AboutMeText") val planOption_AboutMeText: Boolean = false,
    @SerialName("PlanOption_UploadResume") val planOption_UploadResume: Boolean = false,
    @SerialName("PlanOption_UploadIntroVideo") val planOption_UploadIntroVideo: Boolean = false,
    @SerialName("PlanOption_UnlimitedImageUpload") val planOption_UnlimitedImageUpload: Boolean = false,
    @SerialName("IsVip") val isVip: Boolean = false,
    @SerialName("PriceAfterDiscount") val priceAfterDiscount: Long? = null
)
