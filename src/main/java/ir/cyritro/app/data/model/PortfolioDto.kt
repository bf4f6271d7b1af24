package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names serve verbatim as JSON keys, so they keep their PascalCase spelling; every field
 * has a default, so a key missing from the payload decodes to that value instead of failing.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
 */
@Serializable
data class PortfolioDto(
    @SerialName("PortfolioId") val id: Int = 0,
    val MemberId: Int = 0,
    val MemberName: String? = null,
    @SerialName("Title") val title: String = "",
    @SerialName("Description") val description: String? = null,
    val Techniques: String? = null,
    val ShamsiInsertDate: String? = null,
    val LikeCount: Int = 0,
    val ViewsCount: Int = 0,
    val Rating: Double? = null,
    @SerialName("Active") val active: Boolean = true,
    val FeaturedImageFileName: String? = null,
    val FeaturedImageURL: String? = null,
    val FirstImageURL: String? = null,
    val SecondImageURL: String? = null,
    val ThirdImageURL: String? = null,
    val FourthImageURL: String? = null,
    val FifthImageURL: String? = null,
    val ImageURL: String? = null,
    val Images: List<String> = emptyList(),
    @SerialName("IsMemberLiked") val isMemberLiked: Boolean = false,
    val RatingCount: Int = 0,
    @SerialName("ContentReviewItemList") val contentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    @SerialName("Description2") val description2: String? = null,
    @SerialName("Desc") val desc: String? = null,
    @SerialName("Likes") val likes: Int? = null
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$biYA2iHmdvCkAHvvzxg6_2InhZk`(): KSerializer<*> = ListSerializer(String.serializer()) // Images
        @JvmStatic
        fun `$r8$lambda$RoKT3iqVdVBoUM5PiJp9b3rPKHM`(): KSerializer<*> = ListSerializer(ContentReviewItemDto.serializer()) // contentReviewItemList
    }
}
