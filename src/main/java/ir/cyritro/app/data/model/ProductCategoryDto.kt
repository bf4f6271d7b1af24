package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys; an absent Active key decodes as true.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
 */
@Serializable
data class ProductCategoryDto(
    val ProductCategoryId: Int = 0,
    val Name: String? = null,
    @SerialName("Active") val active: Boolean = true,
)
