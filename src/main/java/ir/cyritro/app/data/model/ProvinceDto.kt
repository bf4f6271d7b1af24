package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the exact JSON keys; absent keys decode to these defaults.
 */
@Serializable
data class ProvinceDto(
    @SerialName("ProvinceId") val id: Int = 0,
    val ProvinceName: String = "",
    val Active: Boolean = true,
    @SerialName("Name") val name: String? = null
)
