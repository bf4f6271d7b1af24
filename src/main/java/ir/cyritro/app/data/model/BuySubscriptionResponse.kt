package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to defaults, so a reply without Success counts as failure.
 */
@Serializable
data class BuySubscriptionResponse(
    val GatewayURL: String? = null,
    val Success: Boolean = false,
    val Message: String? = null,
    val MemberSubscriptionId: Int? = null,
)
