/*
 * Decodes one gallery's reply, which holds the gallery itself, its image items, the member's like
 * flag, a rating count and its reviews.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys fall back to a null gallery, empty lists, false and zero.
 */
@Serializable
data class SingleGalleryResponseDto(
    @SerialName("ImageGallery") val imageGallery: GalleryItemDto? = null,
    @SerialName("ImageGalleryItemList") val imageGalleryItemList: List<ImageGalleryItemDto> = emptyList(),
    @SerialName("IsMemberLiked") val isMemberLiked: Boolean = false,
    val RatingCount: Int = 0,
    @SerialName("ContentReviewItemList") val contentReviewItemList: List<ContentReviewItemDto> = emptyList(),
)
