package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Absent JSON fields take these defaults; a missing Success reads as true.
 */
@Serializable
data class BlogPostDetailResponseDto(
    val BlogPost: BlogPostDto? = null,
    val IsMemberLiked: Boolean = false,
    val ContentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    val Success: Boolean = true,
    val Message: String? = null
)
