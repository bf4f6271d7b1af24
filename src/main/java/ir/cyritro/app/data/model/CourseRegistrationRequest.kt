package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written; defaults are omitted unless encodeDefaults is set.
 */
@Serializable
data class CourseRegistrationRequest(
    val CourseId: Int = 0,
    val MemberId: Int = 0,
    val DiscountCode: String? = null,
    val IsDirectRegistration: Boolean = true
)
