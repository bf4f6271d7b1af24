package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/** Request body for SaveProduct */
@Serializable
data class SaveProductRequest(
    val ProductId: Int = 0,
    val MemberId: Int = 0,
    val MemberName: String = "",
    val ProductName: String = "",
    val Description: String = "",
    val Price: Double = 0.0,
    val SpecialSalePrice: Double = 0.0,
    val ProductCategories: String = "",
    val ProductCategoryIdList: List<Int> = emptyList(),
    val FeaturedImageFileName: String = "",
    val FeaturedImageURL: String = "",
    val FirstImageFileName: String = "",
    val FirstImageURL: String = "",
    val SecondImageFileName: String = "",
    val SecondImageURL: String = "",
    val ThirdImageFileName: String = "",
    val ThirdImageURL: String = "",
    val FourthImageFileName: String = "",
    val FourthImageURL: String = "",
    val FifthImageFileName: String = "",
    val FifthImageURL: String = "",
    val LikeCount: Int = 0,
    val Rating: Double = 0.0,
    val Active: Boolean = true,
    val ActiveStr: String = "فعال",
    val InsertDate: String = ""
)
