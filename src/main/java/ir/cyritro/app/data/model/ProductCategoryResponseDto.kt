package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Absent Data or TotalCount keys decode as an empty list and zero.
 */
@Serializable
data class ProductCategoryResponseDto(
    val Data: List<ProductCategoryDto> = emptyList(),
    val TotalCount: Int = 0,
)
