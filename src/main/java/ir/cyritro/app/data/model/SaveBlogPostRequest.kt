package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.Serializable

/**
 * Property names are the serialized JSON keys as written, so renaming any, including
 * cateogoryIdList, changes the request format.
 */
@Serializable
data class SaveBlogPostRequest(
    val BlogPostId: Int = 0,
    val MemberId: Int = 0,
    val Title: String = "",
    val Content: String = "",
    val CommentEnabled: Boolean = true,
    val Active: Boolean = true,
    val LikeCount: Int = 0,
    val Rating: Double = 0.0,
    val cateogoryIdList: List<Int> = emptyList(),
    val BlogPostCategoriesStr: String = "",
    val FeaturedImageURL: String = "",
    val FeaturedImageFileName: String = "",
    val InsertDate: String = ""
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$aek8obq6_c8v1UYZXDX5Z_ZlsYU`(): KSerializer<*> = ListSerializer(Int.serializer()) // cateogoryIdList
    }
}
