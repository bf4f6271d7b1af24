/*
 * Carries one portfolio entry for saving: title, description, a featured image and five more image
 * slots, each as a URL and file name pair, plus status and rating fields.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * With no SerialName annotations, the capitalized property names are used as the serialized keys
 * exactly as written.
 */
@Serializable
data class SavePortfolioRequest(
    val PortfolioId: Int = 0,
    val MemberId: Int = 0,
    val Title: String = "",
    val Description: String = "",
    val FeaturedImageURL: String = "",
    val FeaturedImageFileName: String = "",
    val FirstImageURL: String = "",
    val FirstImageFileName: String = "",
    val SecondImageURL: String = "",
    val SecondImageFileName: String = "",
    val ThirdImageURL: String = "",
    val ThirdImageFileName: String = "",
    val FourthImageURL: String = "",
    val FourthImageFileName: String = "",
    val FifthImageURL: String = "",
    val FifthImageFileName: String = "",
    val Active: Boolean = true,
    val InsertDate: String = "",
    val Rating: Double = 0.0,
    val LikeCount: Int = 0,
)
