/*
 * Holds one blog post category decoded by kotlinx.serialization, mapping the capitalised JSON keys
 * onto Kotlin properties.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes as id 0, a null name and active true.
 */
@Serializable
data class BlogPostCategoryDto(
    @SerialName("BlogPostCategoryId") val id: Int = 0,
    @SerialName("Name") val name: String? = null,
    @SerialName("Active") val active: Boolean = true
)
