package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON fields take these defaults; a missing Success reads as true.
 */
@Serializable
data class BlogPostDetailResponseDto(
    @SerialName("BlogPost") val blogPost: BlogPostDto? = null,
    @SerialName("IsMemberLiked") val isMemberLiked: Boolean = false,
    @SerialName("ContentReviewItemList") val contentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    val Success: Boolean = true,
    val Message: String? = null
)
