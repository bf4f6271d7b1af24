/*
 * Decoded discount reply; absent fields default to success, no message and zero discount.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CourseDiscountResponse(
    @SerialName("Success") val success: Boolean = true,
    val Message: String? = null,
    @SerialName("Discount") val discount: Long = 0
)
