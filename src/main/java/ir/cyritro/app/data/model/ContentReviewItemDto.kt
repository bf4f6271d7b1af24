/*
 * A kotlinx-serializable record for one content review item, with a default for every field.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Missing fields decode to defaults: Active becomes true, and the nullable rating becomes 0.0
 * rather than null.
 */
@Serializable
data class ContentReviewItemDto(
    val ContentReviewItemId: Int = 0,
    val Text: String = "",
    val ShowOrder: Int = 0,
    val Active: Boolean = true,
    val CalculatedAverageRating: Double? = 0.0
)
