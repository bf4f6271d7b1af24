package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written; a key missing from the input takes its default, so
 * an absent State becomes 1.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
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
    @SerialName("CourseId") val courseId: Int = 0,
    val CourseName: String? = null,
    @SerialName("StdRegId") val stdRegId: Int? = null,
    @SerialName("StdId") val stdId: Int? = null,
    @SerialName("ApplicantName") val applicantName: String? = null,
    @SerialName("ApplicantMobile") val applicantMobile: String? = null,
    @SerialName("WithdrawalReason") val withdrawalReason: String? = null,
    @SerialName("TransactionPrice") val transactionPrice: Long? = null,
    @SerialName("DiscountPrice") val discountPrice: Long? = null,
    @SerialName("CoursePrice") val coursePrice: Long? = null,
    @SerialName("RegStatus") val regStatus: Int? = null,
    @SerialName("RegStatusTitle") val regStatusTitle: String? = null,
    @SerialName("CourseStartShamsiDate") val courseStartShamsiDate: String? = null,
    @SerialName("ImportantLevel") val importantLevel: Int? = null,
    @SerialName("ImportantLevelTitle") val importantLevelTitle: String? = null,
    @SerialName("CourseTitle") val courseTitle: String? = null,
    @SerialName("NumericSeances") val numericSeances: Int? = null,
    @SerialName("Message") val message: String? = null
)
