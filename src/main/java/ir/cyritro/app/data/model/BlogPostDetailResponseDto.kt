package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON fields take these defaults; a missing Success reads as true.
 */
@Serializable
data class BlogPostDetailResponseDto(
    @SerialName("BlogPost") val blogPost: BlogPostDto? = null,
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
        fun `$r8$lambda$cxSmz3D2R43zqDwLJxiQui9vObs`(): KSerializer<*> = ListSerializer(ContentReviewItemDto.serializer()) // contentReviewItemList
    }
}
