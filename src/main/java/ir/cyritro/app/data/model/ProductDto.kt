package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys, so they keep the payload's capitalised spelling. Every field
 * has a default, so absent keys decode as 0, empty, null, or true for Active.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
 */
@Serializable
data class ProductDto(
    @SerialName("ProductId") val id: Int = 0,
    val MemberId: Int = 0,
    val MemberName: String? = null,
    val ProductName: String = "",
    val Description: String? = null,
    @SerialName("Price") val price: Long = 0,
    val SpecialSalePrice: Long? = null,
    val ProductCategories: String? = null,
    val ProductCategoryIdList: List<Int> = emptyList(),
    val Active: Boolean = true,
    val ProductImageFileName: String? = null,
    val FeaturedImageURL: String? = null,
    val FirstImageURL: String? = null,
    val SecondImageURL: String? = null,
    val ThirdImageURL: String? = null,
    val FourthImageURL: String? = null,
    val FifthImageURL: String? = null,
    val ImageURL: String? = null,
    @SerialName("IsMemberLiked") val isLiked: Boolean = false,
    val LikeCount: Int = 0,
    val Rating: Double? = null,
    val RatingCount: Int = 0,
    @SerialName("ContentReviewItemList") val contentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    @SerialName("ShopName") val shopName: String? = null,
    @SerialName("Title") val title: String? = null,
    @SerialName("DiscountPrice") val discountPrice: Long? = null,
    @SerialName("CategoryName") val categoryName: String? = null
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$hA1OCTZoSa8vmnK2TaGwwm_tdEI`(): KSerializer<*> = ListSerializer(Int.serializer()) // ProductCategoryIdList
        @JvmStatic
        fun `$r8$lambda$QTfkQzWHlil7Mdbx79S9hql4k_s`(): KSerializer<*> = ListSerializer(ContentReviewItemDto.serializer()) // contentReviewItemList
    }
}
