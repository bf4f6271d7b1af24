package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let an absent key decode as empty list or zero.
 */
@Serializable
data class CityResponseDto(
    @SerialName("Items") val items: List<CityDto> = emptyList(),
    val TotalCount: Int = 0,
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$gbh63PNAf3O00SLUevdBN_GpKsU`(): KSerializer<*> = ListSerializer(CityDto.serializer()) // items
    }
}
