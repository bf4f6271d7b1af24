/*
 * Serializable reply to a course payment check: Success defaults to true when absent, and Message
 * may be null.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AppMarketCheckCoursePaymentResponse(
    val Success: Boolean = true,
    val Message: String? = null,
)
