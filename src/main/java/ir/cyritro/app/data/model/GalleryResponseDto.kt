package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys fall back to these defaults, giving one empty page.
 */
@Serializable
data class GalleryResponseDto(
    @SerialName("Items") val items: List<GalleryItemDto> = emptyList(),
    @SerialName("CurrentPage") val currentPage: Int = 1,
    val TotalPages: Int = 1,
    val PageSize: Int = 20,
    val TotalCount: Int = 0,
    val HasPrevious: Boolean = false,
    val HasNext: Boolean = false,
    @SerialName("TotalRow") val totalRow: Int? = null
)
