package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys take these defaults, so a reply without "Success" decodes as successful with null
 * Product.
 */
@Serializable
data class ProductDetailResponseDto(
    @SerialName("Product") val product: ProductDto? = null,
    @SerialName("IsMemberLiked") val isMemberLiked: Boolean = false,
    @SerialName("ContentReviewItemList") val contentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    @SerialName("Success") val Success: Boolean = true,
    @SerialName("Message") val Message: String? = null,
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$W6fdayI_mop1AGLnwI3gCbxcw1M`(): KSerializer<*> = ListSerializer(ContentReviewItemDto.serializer()) // contentReviewItemList
    }
}
