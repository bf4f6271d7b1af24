package ir.cyritro.app.platform

/**
 * developerPayload defaults to empty when not supplied.
 */
actual data class InAppPurchaseData(
    actual val sku: String,
    actual val orderId: String,
    actual val token: String,
    actual val originalJson: String,
    actual val signature: String,
    actual val developerPayload: String = ""
)
