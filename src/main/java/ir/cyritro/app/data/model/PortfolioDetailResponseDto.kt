package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys; missing keys take these defaults.
 */
@Serializable
data class PortfolioDetailResponseDto(
    val Portfolio: PortfolioDto? = null,
    val IsMemberLiked: Boolean = false,
    val ContentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    val Success: Boolean = true,
    val Message: String? = null
)
