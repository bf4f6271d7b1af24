package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Absent keys decode as empty lists, false or zero rather than null.
 */
@Serializable
data class SingleGalleryResponseDto(
    val ImageGallery: GalleryItemDto? = null,
    val ImageGalleryItemList: List<ImageGalleryItemDto> = emptyList(),
    val IsMemberLiked: Boolean = false,
    val RatingCount: Int = 0,
    val ContentReviewItemList: List<ContentReviewItemDto> = emptyList(),
)
