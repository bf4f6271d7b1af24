package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written; a key missing from the input takes its default, so
 * an absent State becomes 1.
 */
@Serializable
data class CourseStudentRegistrationDto(
    val CourseRegistrationId: Int = 0,
    val MemberId: Int = 0,
    val MemberName: String? = null,
    val MemberMobile: String? = null,
    val MemberAvatarImageURL: String? = null,
    val CourseRegisterAmount: Long = 0,
    val Discount: Long = 0,
    val TotalAmount: Long = 0,
    val PaymentType: Int = 0,

    val PaymentTypeStr: String? = "پرداخت آنلاین",
    val ShamsiRegisterDate: String? = null,
    val State: Int = 1,

    val StateStr: String? = "در انتظار پرداخت",
    val CourseId: Int = 0,
    val CourseName: String? = null
)
