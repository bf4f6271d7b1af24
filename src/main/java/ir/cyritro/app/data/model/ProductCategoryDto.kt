package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys; an absent Active key decodes as true.
 */
@Serializable
data class ProductCategoryDto(
    val ProductCategoryId: Int = 0,
    val Name: String? = null,
    val Active: Boolean = true,
)
