package ir.cyritro.app.screens.portfoliodetail

import ir.cyritro.app.network.jsonOf
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Strongly-typed holder for the portfolio detail screen.
 *
 * Rating changes are applied through [withRating], and the model serialises back to
 * the `JsonObject` shape used as the detail route argument.
 */
data class PortfolioDetailModel(
    val portfolioId: Int,
    val title: String,
    val description: String,
    val memberName: String,
    val shamsiInsertDate: String,
    val likeCount: Int,
    val images: List<String>,
    val isAvailable: Boolean,
    val memberId: Int?,
    val status: String,
    val averageRating: Double,
    val ratingCount: Int,
    val userRating: Double,
    val userDetailedRatings: Map<String, Double>,
    val isMemberLiked: Boolean,
    val contentReviewItems: List<JsonObject>
) {
    /** Returns a copy with the user rating / per-criterion ratings replaced. */
    fun withRating(
        newUserRating: Double,
        newDetailedRatings: Map<String, Double>
    ): PortfolioDetailModel = copy(
        userRating = newUserRating,
        userDetailedRatings = newDetailedRatings
    )

    /** Re-emits the canonical JSON object expected by the detail route argument. */
    fun toRouteJson(): JsonObject = jsonOf(
        "PortfolioId" to portfolioId,
        "Title" to title,
        "Description" to description,
        "Category" to "نمونه کار",
        "MemberName" to memberName,
        "ShamsiInsertDate" to shamsiInsertDate,
        "ViewCount" to 0,
        "LikeCount" to likeCount,
        "Images" to images,
        "IsAvailable" to isAvailable,
        "MemberId" to memberId,
        "Status" to status,
        "AverageRating" to averageRating,
        "RatingCount" to ratingCount,
        "UserRating" to userRating,
        // Whole-number ratings are emitted as integers, the rest as decimals.
        "UserDetailedRatings" to JsonObject(userDetailedRatings.mapValues { (_, v) ->
            JsonPrimitive(if (v == v.toLong().toDouble()) v.toLong() else v)
        }),
        "DetailedRatingsAverages" to jsonOf(),
        "IsMemberLiked" to isMemberLiked,
        "ContentReviewItemList" to contentReviewItems
    )
}
