package ir.cyritro.app.data.model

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
)
