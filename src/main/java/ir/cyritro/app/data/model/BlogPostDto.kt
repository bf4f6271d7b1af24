package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the exact JSON keys, so renaming one breaks decoding. Defaults let missing
 * keys decode, but explicit null fails for non-null fields.
 */
@Serializable
data class BlogPostDto(
    @SerialName("BlogPostId") val id: Int = 0,
    val MemberId: Int = 0,
    @SerialName("Title") val title: String = "",
    val Description: String? = null,
    val Content: String? = null,
    val Summary: String? = null,
    val ShamsiInsertDate: String? = null,
    val LikeCount: Int = 0,
    val CommentCount: Int = 0,
    val Active: Boolean = true,
    val BlogPostCategoryId: Int? = null,
    val BlogPostCategoryName: String? = null,
    val BlogPostCategoriesStr: String? = null,
    val FeaturedImageFileName: String? = null,
    val FeaturedImageURL: String? = null,
    val ImageURL: String? = null,
    @SerialName("IsMemberLiked") val isMemberLiked: Boolean = false,
    val Rating: Double? = null,
    val RatingCount: Int = 0,
    @SerialName("ContentReviewItemList") val contentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    @SerialName("Excerpt") val excerpt: String? = null,
    @SerialName("JalaliDate") val jalaliDate: String? = null,
    @SerialName("ViewCount") val viewCount: Int? = null,
    @SerialName("CategoryTitle") val categoryTitle: String? = null
)
