package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written, so renaming one breaks decoding. Every field has a
 * default, so a missing key decodes without error.
 */
@Serializable
data class GalleryItemDto(
    @SerialName("ImageGalleryId") val id       : Int    = 0,
    @SerialName("Title") val title                : String = "",
    val MemberId             : Int    = 0,
    val MemberName           : String? = null,
    val ImageCount           : Int    = 0,
    val Rating               : Double? = null,
    val LikeCount            : Int    = 0,
    val FeaturedImageURL     : String? = null,
    val Active               : Boolean = true,
    val InsertDate           : String? = null,
    val ShamsiInsertDate     : String? = null,
    @SerialName("ImageGalleryItemList") val imageGalleryItemList : List<ImageGalleryItemDto> = emptyList(),
    @SerialName("IsMemberLiked") val isMemberLiked        : Boolean = false,
    val RatingCount          : Int    = 0,
    @SerialName("ContentReviewItemList") val contentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    @SerialName("ProductUid") val productUid: Int? = null,
    @SerialName("ProductName") val productName: String? = null,
    @SerialName("TotalImageCount") val totalImageCount: Int? = null,
    @SerialName("CreatorName") val creatorName: String? = null,
    @SerialName("ViewCount") val viewCount: Int? = null,
    @SerialName("Rate") val rate: Double? = null,
    @SerialName("Footer") val footer: String? = null,
    @SerialName("CoverThumbnail") val coverThumbnail: String? = null,
    @SerialName("Thumbnails") val thumbnails: List<ImageGalleryItemDto>? = null,
    @SerialName("Category") val category: Int? = null,
    @SerialName("CategoryName") val categoryName: String? = null,
    @SerialName("AlbumOrder") val albumOrder: Int? = null,
    @SerialName("FavoritesCount") val favoritesCount: Int? = null,
    @SerialName("ImageUrl") val imageUrl: String? = null,
    @SerialName("Description") val description: String? = null
)
