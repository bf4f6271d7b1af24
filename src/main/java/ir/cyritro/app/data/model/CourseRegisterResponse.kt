package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ─── Course Register Response Model ─────────────────────────────────────────

@Serializable
data class CourseRegisterResponse(
    @SerialName("Success") val success: Boolean = true,
    @SerialName("Message") val message: String? = null,
    val GatewayURL: String? = null,
    val CourseRegistrationId: Int? = null,
    // نوع پرداخت
    val PaymentType: String? = null,
    // آیا ثبت‌نام رایگان بوده
    val FreeRegistration: Boolean = false,
)
