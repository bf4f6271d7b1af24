package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.Serializable

/**
 * Property names serve as the JSON keys verbatim, so renaming one changes the wire format; keys
 * missing when decoding take these defaults.
 */
@Serializable
data class SaveGalleryRequest(
    val ImageGalleryId: Int = 0,
    val Title: String = "",
    val MemberId: Int = 0,
    val MemberName: String = "",
    val ImageCount: Int = 0,
    val Rating: Double = 0.0,
    val LikeCount: Int = 0,
    val FeaturedImageURL: String = "",
    val Active: Boolean = true,
    val ActiveStr: String = "فعال",
    val InsertDate: String = "",
    val ShamsiInsertDate: String = "",
    val ImageGalleryItemList: List<ImageGalleryItemDto> = emptyList(),
    val IsMemberLiked: Boolean = false,
    val RatingCount: Int = 0,
    val ContentReviewItemList: List<ContentReviewItemDto> = emptyList()
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$g7kaR6Cb3AyBB8kxZhBlQTSUChI`(): KSerializer<*> = ListSerializer(ImageGalleryItemDto.serializer()) // ImageGalleryItemList
    }
}
