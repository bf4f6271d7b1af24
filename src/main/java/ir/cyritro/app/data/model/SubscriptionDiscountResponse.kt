/*
 * Holds a discount result decoded from JSON with capitalized keys.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults, so a missing DiscountPercent reads as 0.
 */
@Serializable
data class SubscriptionDiscountResponse(
    @SerialName("Success") val Success: Boolean = true,
    @SerialName("Message") val Message: String? = null,
    @SerialName("DiscountAmount") val DiscountAmount: Long = 0,
    @SerialName("DiscountPercent") val DiscountPercent: Int = 0,
)
