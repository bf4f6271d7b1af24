package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// DTO (Data Transfer Object) برای نگاشت پاسخ API
@Serializable
data class CourseRegistrationDto(
    val CourseRegistrationId: Int = 0,

    val RegistrationId: Int = 0,

    val CourseId: Int = 0,

    val CourseName: String = "",

    val CourseFeaturedImageURL: String? = null,

    val CourseMemberName: String? = null,

    val CourseMemberAvatarImageURL: String? = null,

    val MemberName: String? = null,

    val MemberMobile: String? = null,

    val RegisterDate: String = "",

    val ShamsiRegisterDate: String? = null,

    @SerialName("Price") val price: Long = 0L,

    val CourseRegisterAmount: Long = 0L,

    val Discount: Long = 0L,

    val TotalAmount: Long = 0L,

    val State: Int = 0,

    val StateStr: String? = null,

    val PaymentType: Int = 0,

    val PaymentTypeStr: String? = null,

    val StatusText: String = "در حال برگزاری",

    @SerialName("TotalSessions") val totalSessions: Int = 12,

    val CompletedSessions: Int = 6,

    val Location: String? = null,
    @SerialName("SchoolTermCourseId") val schoolTermCourseId: Int? = null,
    @SerialName("AgreementId") val agreementId: Int? = null,
    @SerialName("CourseTitle") val courseTitle: String? = null,
    @SerialName("TeacherName") val teacherName: String? = null,
    @SerialName("CourseSchedule") val courseSchedule: String? = null,
    @SerialName("Status") val status: String? = null,
    @SerialName("SessionOrder") val sessionOrder: Int? = null,
    @SerialName("AdditionalInfo") val additionalInfo: String? = null
)
