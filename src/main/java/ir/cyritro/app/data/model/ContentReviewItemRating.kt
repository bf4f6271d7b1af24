/*
 * Serializable holder of ContentReviewItemId and Rating, defaulting to 0 and 5.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ContentReviewItemRating(
    val ContentReviewItemId: Int = 0,
    val Rating: Int = 5
)
