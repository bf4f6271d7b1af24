package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A course category; icon is the name of its image. Each @SerialName is the JSON key.
 */
@Serializable
data class CategoryDto(
    @SerialName("Id") val id: Int = 0,
    @SerialName("Title") val title: String = "",
    @SerialName("Icon") val icon: String? = null
)
