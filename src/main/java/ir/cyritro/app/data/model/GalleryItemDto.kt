package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written, so renaming one breaks decoding. Every field has a
 * default, so a missing key decodes without error.
 */
@Serializable
data class GalleryItemDto(
    val ImageGalleryId       : Int    = 0,
    val Title                : String = "",
    val MemberId             : Int    = 0,
    val MemberName           : String? = null,
    val ImageCount           : Int    = 0,
    val Rating               : Double? = null,
    val LikeCount            : Int    = 0,
    val FeaturedImageURL     : String? = null,
    val Active               : Boolean = true,
    val InsertDate           : String? = null,
    val ShamsiInsertDate     : String? = null,
    val ImageGalleryItemList : List<ImageGalleryItemDto> = emptyList(),
    val IsMemberLiked        : Boolean = false,
    val RatingCount          : Int    = 0,
    val ContentReviewItemList: List<ContentReviewItemDto> = emptyList()
)
