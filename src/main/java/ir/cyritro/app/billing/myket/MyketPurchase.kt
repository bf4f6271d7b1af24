/*
 * Holds one purchase record parsed from JSON text plus its signature. fromJson reads every field
 * with opt lookups, so missing keys give empty strings, zero or false instead of errors, and the
 * raw text is kept unchanged in originalJson.
 */
package ir.cyritro.app.billing.myket

import org.json.JSONException
import org.json.JSONObject

/**
 * Represents an in-app billing purchase
 */
data class MyketPurchase(
    val itemType: String,
    val orderId: String,
    val packageName: String,
    val sku: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val developerPayload: String,
    val token: String,
    val originalJson: String,
    val signature: String,
    val isAutoRenewing: Boolean = false
) {
    companion object {
        @Throws(JSONException::class)
        fun fromJson(itemType: String, jsonString: String, signature: String): MyketPurchase {
            // Only this parse can throw JSONException, when the text is not a JSON object. The
            // token uses "token" and falls back to "purchaseToken" when the first is missing or
            // empty.
            val json = JSONObject(jsonString)
            return MyketPurchase(
                itemType = itemType,
                orderId = json.optString("orderId"),
                packageName = json.optString("packageName"),
                sku = json.optString("productId"),
                purchaseTime = json.optLong("purchaseTime"),
                purchaseState = json.optInt("purchaseState"),
                developerPayload = json.optString("developerPayload"),
                token = json.optString("token").takeIf { it.isNotEmpty() }
                    ?: json.optString("purchaseToken"),
                originalJson = jsonString,
                signature = signature,
                isAutoRenewing = json.optBoolean("autoRenewing", false)
            )
        }
    }
}
