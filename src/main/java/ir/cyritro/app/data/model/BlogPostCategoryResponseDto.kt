package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing Data or TotalCount decodes as an empty list and zero.
 */
@Serializable
data class BlogPostCategoryResponseDto(
    @SerialName("Data") val data: List<BlogPostCategoryDto> = emptyList(),
    val TotalCount: Int = 0
)
