package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys take these defaults, so a reply without "Success" decodes as successful with null
 * Product.
 */
@Serializable
data class ProductDetailResponseDto(
    @SerialName("Product") val Product: ProductDto? = null,
    @SerialName("IsMemberLiked") val IsMemberLiked: Boolean = false,
    @SerialName("ContentReviewItemList") val ContentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    @SerialName("Success") val Success: Boolean = true,
    @SerialName("Message") val Message: String? = null,
)
