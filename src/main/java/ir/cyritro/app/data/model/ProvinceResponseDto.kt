package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing Items key decodes to an empty list, TotalCount to zero.
 */
@Serializable
data class ProvinceResponseDto(
    @SerialName("Items") val items: List<ProvinceDto> = emptyList(),
    val TotalCount: Int = 0
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$1bqeaiVdgWmA43dXxti7dPNesbw`(): KSerializer<*> = ListSerializer(ProvinceDto.serializer()) // items
    }
}
