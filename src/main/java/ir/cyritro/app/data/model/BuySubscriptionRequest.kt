/*
 * Serializable request for buying a subscription plan for a member.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * JSON keys are the property names exactly as written.
 */
@Serializable
data class BuySubscriptionRequest(
    val MemberId: Int,
    val SubscriptionPlanId: Int,
    val SubscriptionTotalDays: Int,
    val DiscountCode: String = ""
)
