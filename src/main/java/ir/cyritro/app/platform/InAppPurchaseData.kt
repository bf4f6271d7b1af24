/*
 * Carries one purchase's SKU, order id, token, raw JSON and signature.
 */
package ir.cyritro.app.platform

data class InAppPurchaseData(
    val sku: String,
    val orderId: String,
    val token: String,
    val originalJson: String,
    val signature: String,
    val developerPayload: String = ""
)
