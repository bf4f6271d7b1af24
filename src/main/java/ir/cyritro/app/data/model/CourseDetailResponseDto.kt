package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Absent JSON keys take defaults, so a missing Success counts as success.
 */
@Serializable
data class CourseDetailResponseDto(
    val Course: CourseDto? = null,
    val IsMemberLiked: Boolean = false,
    val ContentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    val Success: Boolean = true,
    val Message: String? = null
)
