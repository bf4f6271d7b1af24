package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Keys ContnetId and reviewItemRatings serialize exactly as spelled; missing ratings decode empty.
 */
@Serializable
data class ContentReviewRequest(
    val ContnetId: Int = 0,
    val reviewItemRatings: List<ContentReviewItemRating> = emptyList()
)
