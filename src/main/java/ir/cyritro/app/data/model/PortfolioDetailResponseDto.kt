package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys; missing keys take these defaults.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
 */
@Serializable
data class PortfolioDetailResponseDto(
    @SerialName("Portfolio") val portfolio: PortfolioDto? = null,
    @SerialName("IsMemberLiked") val isMemberLiked: Boolean = false,
    @SerialName("ContentReviewItemList") val contentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    val Success: Boolean = true,
    val Message: String? = null
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$FOXiNPy9ApgOl2LhMyehfET9dxM`(): KSerializer<*> = ListSerializer(ContentReviewItemDto.serializer()) // contentReviewItemList
    }
}
