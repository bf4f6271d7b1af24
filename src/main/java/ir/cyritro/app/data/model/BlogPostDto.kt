package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the exact JSON keys, so renaming one breaks decoding. Defaults let missing
 * keys decode, but explicit null fails for non-null fields.
 */
@Serializable
data class BlogPostDto(
    val BlogPostId: Int = 0,
    val MemberId: Int = 0,
    val Title: String = "",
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
    val IsMemberLiked: Boolean = false,
    val Rating: Double? = null,
    val RatingCount: Int = 0,
    val ContentReviewItemList: List<ContentReviewItemDto> = emptyList()
)
