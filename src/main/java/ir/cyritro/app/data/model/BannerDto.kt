package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A home banner: its image key, text, where it links to, where it shows and in which order, and
 * the badge label on it. Each @SerialName is the JSON key; absent keys decode as null.
 */
@Serializable
data class BannerDto(
    @SerialName("Id") val id: Int? = null,
    @SerialName("Image") val image: String? = null,
    @SerialName("Title") val title: String? = null,
    @SerialName("Subtitle") val subtitle: String? = null,
    @SerialName("Link") val link: String? = null,
    @SerialName("CourseId") val courseId: Int? = null,
    @SerialName("CategoryId") val categoryId: Int? = null,
    @SerialName("Position") val position: String? = null,
    @SerialName("StartDate") val startDate: String? = null,
    @SerialName("EndDate") val endDate: String? = null,
    @SerialName("ShowOrder") val showOrder: Int? = null,
    @SerialName("Label") val label: String? = null
)
