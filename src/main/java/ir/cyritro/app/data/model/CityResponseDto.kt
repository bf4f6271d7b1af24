package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let an absent key decode as empty list or zero.
 */
@Serializable
data class CityResponseDto(
    @SerialName("Items") val items: List<CityDto> = emptyList(),
    val TotalCount: Int = 0,
)
