/*
 * Immutable snapshot of a subscription plan with its finish date and day counts.
 */
package ir.cyritro.app.screens.subscription

data class ActiveSub(
    val subscriptionPlanId: Int?,
    val subscriptionPlanName: String,
    val shamsiFinishDate: String?,
    val remainingDays: Double,
    val totalDays: Double,
)
