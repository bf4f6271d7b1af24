/*
 * One subscription choice with its price and duration; toJson turns it into a JsonObject through
 * jsonOf, using each property name as its key.
 */
package ir.cyritro.app.screens.subscription

import ir.cyritro.app.network.jsonOf
import kotlinx.serialization.json.JsonObject

data class SubOption(
    val value: String,
    val label: String,
    val price: Double,
    val duration: String,
    val icon: String,
) {
    fun toJson(): JsonObject = jsonOf(
        "value" to value,
        "label" to label,
        "price" to price,
        "duration" to duration,
        "icon" to icon,
    )
}
