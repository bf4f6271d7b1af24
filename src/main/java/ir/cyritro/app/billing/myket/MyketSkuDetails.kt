/*
 * Parses a JSON product record into an immutable value holding selected fields plus the raw input
 * text.
 */
package ir.cyritro.app.billing.myket

import java.util.Objects
import org.json.JSONException
import org.json.JSONObject

data class MyketSkuDetails(
    val itemType: String,
    val sku: String,
    val type: String,
    val price: String,
    val title: String,
    val description: String,
    val originalJson: String
) {
    companion object {
        /**
         * Throws JSONException when the text is not a valid JSON object, while absent keys go
         * through optString instead of failing.
         */
        @Throws(JSONException::class)
        fun fromJson(itemType: String, json: String): MyketSkuDetails {
            val jsonObject = JSONObject(json)
            // The "productId" key fills sku, and the unchanged json string is kept as
            // originalJson.
            return MyketSkuDetails(
                itemType,
                Objects.requireNonNull(jsonObject.optString("productId")),
                Objects.requireNonNull(jsonObject.optString("type")),
                Objects.requireNonNull(jsonObject.optString("price")),
                Objects.requireNonNull(jsonObject.optString("title")),
                Objects.requireNonNull(jsonObject.optString("description")),
                json
            )
        }
    }
}
