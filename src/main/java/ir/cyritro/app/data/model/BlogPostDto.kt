package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the exact JSON keys, so renaming one breaks decoding. Defaults let missing
 * keys decode, but explicit null fails for non-null fields.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
 */
@Serializable
data class BlogPostDto(
    @SerialName("BlogPostId") val id: Int = 0,
    val MemberId: Int = 0,
    @SerialName("Title") val title: String = "",
    val Description: String? = null,
    val Content: String? = null,
    val Summary: String? = null,
    val ShamsiInsertDate: String? = null,
    val LikeCount: Int = 0,
    val CommentCount: Int = 0,
    @SerialName("Active") val active: Boolean = true,
    val BlogPostCategoryId: Int? = null,
    val BlogPostCategoryName: String? = null,
    val BlogPostCategoriesStr: String? = null,
    val FeaturedImageFileName: String? = null,
    val FeaturedImageURL: String? = null,
    val ImageURL: String? = null,
    @SerialName("IsMemberLiked") val isMemberLiked: Boolean = false,
    val Rating: Double? = null,
    val RatingCount: Int = 0,
    @SerialName("ContentReviewItemList") val contentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    @SerialName("Excerpt") val excerpt: String? = null,
    @SerialName("JalaliDate") val jalaliDate: String? = null,
    @SerialName("ViewCount") val viewCount: Int? = null,
    @SerialName("CategoryTitle") val categoryTitle: String? = null
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$EAGPi_Dap_qdz0r8RDJYzKA85aA`(): KSerializer<*> = ListSerializer(ContentReviewItemDto.serializer()) // contentReviewItemList
    }
}
