/*
 * Serializable request body that pairs a course registration id with its purchase token.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AppMarketCheckCoursePaymentRequest(
    val CourseRegistrationId: Int = 0,
    val PurchaseToken: String = ""
)
