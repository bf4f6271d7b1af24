package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to null or false, and a missing PlanOption
 * flag reads as not allowed. Each @SerialName is the serial key.
 */
@Serializable
data class SubscriptionPlanSummary(
    @SerialName("SubscriptionPlanId") val subscriptionPlanId: Int? = null,
    @SerialName("SubscriptionPlanName") val subscriptionPlanName: String? = null,
    @SerialName("ShamsiStartDate") val shamsiStartDate: String? = null,
    @SerialName("ShamsiFinishDate") val shamsiFinishDate: String? = null,
    @SerialName("RemainingDaysToFinishDate") val remainingDaysToFinishDate: Int? = null,
    @SerialName("IsInfinityPlan") val isInfinityPlan: Boolean = false,

    @SerialName("SubscriptionTotalDays") val subscriptionTotalDays: Int? = null,
    @SerialName("SubscriptionPrice") val subscriptionPrice: Long? = null,
    @SerialName("FinalAmount") val finalAmount: Long? = null,

    @SerialName("PlanOption_AllowAboutMeText") val planOption_AllowAboutMeText: Boolean = false,
    @SerialName("PlanOption_AllowAddImageGallery") val planOption_AllowAddImageGallery: Boolean = false,
    @SerialName("PlanOption_AllowAddPortfolio") val planOption_AllowAddPortfolio: Boolean = false,
    @SerialName("PlanOption_AllowAddProduct") val planOption_AllowAddProduct: Boolean = false,
    @SerialName("PlanOption_AllowAddCourse") val planOption_AllowAddCourse: Boolean = false,
    @SerialName("PlanOption_AllowAddBlogPost") val planOption_AllowAddBlogPost: Boolean = false,
    @SerialName("PlanOption_AllowAddDocument") val planOption_AllowAddDocument: Boolean = false,
    @SerialName("PlanOption_ShowContanctInfo") val planOption_ShowContanctInfo: Boolean = false,
    @SerialName("PlanOption_ShowBlueTick") val planOption_ShowBlueTick: Boolean = false,

    @SerialName("ExpireDate") val expireDate: String? = null
)
