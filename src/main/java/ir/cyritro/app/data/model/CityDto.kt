/*
 * Holds one decoded city record, linked to a province by ProvinceId.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing Active key decodes as true.
 */
@Serializable
data class CityDto(
    val CityId: Int = 0,
    val ProvinceId: Int = 0,
    val CityName: String = "",
    @SerialName("Active") val active: Boolean = true,
)
