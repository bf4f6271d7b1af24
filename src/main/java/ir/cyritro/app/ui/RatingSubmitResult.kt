/*
 * Bundles optional rating values with raw JSON objects and a JSON response; every field is
 * nullable and defaults to null.
 */
package ir.cyritro.app.ui

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

data class RatingSubmitResult(
    val ratings: Map<String, Double>? = null,
    val averageRating: Double? = null,
    val reviewItemRatings: List<JsonObject>? = null,
    val rating: Double? = null,
    val response: JsonElement? = null
)
