/*
 * Models the server's reply to a subscription purchase, decoded with kotlinx.serialization.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unannotated properties use their own names as JSON keys, and any missing key takes its default.
 */
@Serializable
data class BuySubscriptionResponse(
    val GatewayURL: String? = null,
    @SerialName("Success") val success: Boolean = false,
    @SerialName("Message") val message: String? = null,
    val MemberSubscriptionId: Int? = null,
    @SerialName("PaymentUrl") val paymentUrl: String? = null
)
