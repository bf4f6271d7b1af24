package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to null or false, and a missing PlanOption
 * flag reads as not allowed. Property names are the serial keys, so renaming one changes the
 * expected key.
 */
@Serializable
data class SubscriptionPlanSummary(
    val SubscriptionPlanId: Int? = null,
    val SubscriptionPlanName: String? = null,
    val ShamsiStartDate: String? = null,
    val ShamsiFinishDate: String? = null,
    val RemainingDaysToFinishDate: Int? = null,
    val IsInfinityPlan: Boolean = false,

    val SubscriptionTotalDays: Int? = null,
    val SubscriptionPrice: Long? = null,
    val FinalAmount: Long? = null,

    val PlanOption_AllowAboutMeText: Boolean = false,
    val PlanOption_AllowAddImageGallery: Boolean = false,
    val PlanOption_AllowAddPortfolio: Boolean = false,
    val PlanOption_AllowAddProduct: Boolean = false,
    val PlanOption_AllowAddCourse: Boolean = false,
    val PlanOption_AllowAddBlogPost: Boolean = false,
    val PlanOption_AllowAddDocument: Boolean = false,
    val PlanOption_ShowContanctInfo: Boolean = false,
    val PlanOption_ShowBlueTick: Boolean = false,

    val ExpireDate: String? = null
)
