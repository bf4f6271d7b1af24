/*
 * Serializable request body that carries a member subscription id together with two separate token
 * strings.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AppMarketCheckSubscriptionPaymentRequest(
    val MemberSubscriptionId: Int = 0,
    val Token: String = "",
    val PurchaseToken: String = "",
)
