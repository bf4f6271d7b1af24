package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Missing JSON fields decode to defaults; absent Active counts as true.
 */
@Serializable
data class BlogPostCategoryDto(
    val BlogPostCategoryId: Int = 0,
    val Name: String? = null,
    val Active: Boolean = true
)
