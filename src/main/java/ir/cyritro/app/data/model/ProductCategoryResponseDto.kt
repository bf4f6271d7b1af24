package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent Data or TotalCount keys decode as an empty list and zero.
 */
@Serializable
data class ProductCategoryResponseDto(
    @SerialName("Data") val data: List<ProductCategoryDto> = emptyList(),
    val TotalCount: Int = 0,
)
