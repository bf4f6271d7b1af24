package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized JSON keys as written, so renaming any, including
 * cateogoryIdList, changes the request format.
 */
@Serializable
data class SaveBlogPostRequest(
    val BlogPostId: Int = 0,
    val MemberId: Int = 0,
    val Title: String = "",
    val Content: String = "",
    val CommentEnabled: Boolean = true,
    val Active: Boolean = true,
    val LikeCount: Int = 0,
    val Rating: Double = 0.0,
    val cateogoryIdList: List<Int> = emptyList(),
    val BlogPostCategoriesStr: String = "",
    val FeaturedImageURL: String = "",
    val FeaturedImageFileName: String = "",
    val InsertDate: String = ""
)
