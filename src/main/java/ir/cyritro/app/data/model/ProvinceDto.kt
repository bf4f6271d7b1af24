package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the exact JSON keys; absent keys decode to these defaults.
 */
@Serializable
data class ProvinceDto(
    val ProvinceId: Int = 0,
    val ProvinceName: String = "",
    val Active: Boolean = true
)
