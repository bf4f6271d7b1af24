package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * A response without Discount decodes as zero discount with Success true.
 */
@Serializable
data class CourseDiscountResponse(
    val Success: Boolean = true,
    val Message: String? = null,
    val Discount: Long = 0
)
