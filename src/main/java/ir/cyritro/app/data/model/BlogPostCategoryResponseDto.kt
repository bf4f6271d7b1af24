package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing Data or TotalCount decodes as an empty list and zero.
 */
@Serializable
data class BlogPostCategoryResponseDto(
    @SerialName("Data") val data: List<BlogPostCategoryDto> = emptyList(),
    val TotalCount: Int = 0
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$Jyg3W7hSY1eLCddGge3S2UN45iU`(): KSerializer<*> = ListSerializer(BlogPostCategoryDto.serializer()) // data
    }
}
