package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing Items key decodes to an empty list, TotalCount to zero.
 */
@Serializable
data class ProvinceResponseDto(
    @SerialName("Items") val items: List<ProvinceDto> = emptyList(),
    val TotalCount: Int = 0
)
