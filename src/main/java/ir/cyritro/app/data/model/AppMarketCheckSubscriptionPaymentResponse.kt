/*
 * Decodes a subscription payment check result; absent fields default to success with no message.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AppMarketCheckSubscriptionPaymentResponse(
   val Success: Boolean = true,
   val Message: String? = null,
)
