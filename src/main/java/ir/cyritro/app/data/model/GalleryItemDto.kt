package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written, so renaming one breaks decoding. Every field has a
 * default, so a missing key decodes without error.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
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
    @SerialName("FeaturedImageURL") val featuredImageURL     : String? = null,
    @SerialName("Active") val active               : Boolean = true,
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
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$qmzCk0gcT7wc6HbuE5JaawTxaDw`(): KSerializer<*> = ListSerializer(ImageGalleryItemDto.serializer()) // imageGalleryItemList
        @JvmStatic
        fun `$r8$lambda$20kFlPk045KFJ2UxHbsas7C5z20`(): KSerializer<*> = ListSerializer(ContentReviewItemDto.serializer()) // contentReviewItemList
    }
}
