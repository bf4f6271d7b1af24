package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the exact JSON keys; absent keys decode to these defaults.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
 */
@Serializable
data class ProvinceDto(
    @SerialName("ProvinceId") val id: Int = 0,
    val ProvinceName: String = "",
    @SerialName("Active") val active: Boolean = true,
    @SerialName("Name") val name: String? = null
)
