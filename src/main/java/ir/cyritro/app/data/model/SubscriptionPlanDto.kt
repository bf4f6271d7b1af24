package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionPlanDto(
    val PlanId: Int = 0,
    val SubscriptionPlanId: Int = 0,
    val Name: String? = null,
    val Title: String = "",
    val DurationMonths: Int = 1,
    val Price: Long = 0L,
    // Multi-duration price fields
    val OneMonthPrice: Long = 0L,
    val ThreeMonthPrice: Long = 0L,
    val SixMonthPrice: Long = 0L,
    val OneYearPrice: Long = 0L,
    val DiscountedPrice: Long? = null,
    val ColorHexCode: String = "#8B5CF6",
    val IconName: String? = "star",
    val Features: List<String> = emptyList(),
    val IsSpecial: Boolean = false,
    val IsPopular: Boolean = false,
    val BadgeText: String = "",
    val IsInfinityPlan: Boolean = false,
    // Boolean plan option flags
    val PlanOption_ShowContanctInfo: Boolean = false,
    val PlanOption_DirectCall: Boolean = false,
    val PlanOption_ShowWebSiteUrl: Boolean = false,
    val PlanOption_ShowTelegramId: Boolean = false,
    val PlanOption_ShowInstagramId: Boolean = false,
    val PlanOption_ShowWhatsappNumber: Boolean = false,
    val PlanOption_AddCourse: Boolean = false,
    val PlanOption_AddJob: Boolean = false,
    val PlanOption_AddProduct: Boolean = false,
    val PlanOption_AddDocument: Boolean = false,
    val PlanOption_AddPortfolio: Boolean = false,
    val PlanOption_AddPost: Boolean = false,
    val PlanOption_AboutMeText: Boolean = false,
    val PlanOption_UploadResume: Boolean = false,
    val PlanOption_UploadIntroVideo: Boolean = false,
    val PlanOption_UnlimitedImageUpload: Boolean = false
)
