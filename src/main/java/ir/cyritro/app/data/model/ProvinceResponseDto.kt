package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * A missing Items key decodes to an empty list, TotalCount to zero.
 */
@Serializable
data class ProvinceResponseDto(
    val Items: List<ProvinceDto> = emptyList(),
    val TotalCount: Int = 0
)
