/*
 * Holds one option to rate; only id and title have no default.
 */
package ir.cyritro.app.ui

data class RatingOption(
    val id: String,
    val title: String,
    val subtitle: String = "",
    val contentReviewItemId: Any? = null,
    val showOrder: Double? = null,
    val averageRating: Double = 0.0
)
