package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys fall back to these defaults, giving one empty page.
 */
@Serializable
data class GalleryResponseDto(
    @SerialName("Items") val items: List<GalleryItemDto> = emptyList(),
    @SerialName("CurrentPage") val currentPage: Int = 1,
    val TotalPages: Int = 1,
    val PageSize: Int = 20,
    val TotalCount: Int = 0,
    val HasPrevious: Boolean = false,
    val HasNext: Boolean = false,
    @SerialName("TotalRow") val totalRow: Int? = null
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$hRzJ0L6RQp7rhjC4K5ckslC4kZE`(): KSerializer<*> = ListSerializer(GalleryItemDto.serializer()) // items
    }
}
