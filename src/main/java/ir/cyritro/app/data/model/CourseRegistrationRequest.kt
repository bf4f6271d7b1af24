package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written; defaults are omitted unless encodeDefaults is set.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
 */
@Serializable
data class CourseRegistrationRequest(
    @SerialName("CourseId") val courseId: Int = 0,
    val MemberId: Int = 0,
    val DiscountCode: String? = null,
    val IsDirectRegistration: Boolean = true,
    @SerialName("GroupId") val groupId: Int? = null,
    @SerialName("Note") val note: String? = null,
    @SerialName("IsTemporary") val isTemporary: Boolean? = null
)
