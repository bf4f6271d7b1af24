/*
 * Holds one member's subscription plan as a serializable record of ids, names, date strings, day
 * counts and an infinite-plan flag.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActiveSubscriptionPlanDto(
    val MemberId: Int = 0,
    val MemberName: String? = null,
    val SubscriptionPlanId: Int = 0,
    val SubscriptionPlanName: String? = null,
    val StartDate: String? = null,
    val ShamsiStartDate: String? = null,
    val FinishDate: String? = null,
    val ShamsiFinishDate: String? = null,
    val SubscriptionTotalDays: Int = 0,
    val RemainingDaysToFinishDate: Int = 0,
    val IsInfinityPlan: Boolean = false
)
