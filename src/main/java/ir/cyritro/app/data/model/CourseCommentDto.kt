package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A student's comment on a course, with the teacher's reply and a short badge text. Each
 * @SerialName is the JSON key; absent keys decode as null.
 */
@Serializable
data class CourseCommentDto(
    @SerialName("Id") val id: Int = 0,
    @SerialName("AuthorName") val authorName: String? = null,
    @SerialName("Text") val text: String? = null,
    @SerialName("Date") val date: String? = null,
    @SerialName("Avatar") val avatar: String? = null,
    @SerialName("RatingText") val ratingText: String? = null,
    @SerialName("Reply") val reply: String? = null,
    @SerialName("Badge") val badge: String? = null
)
