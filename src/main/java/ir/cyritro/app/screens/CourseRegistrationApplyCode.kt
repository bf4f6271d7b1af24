/*
 * Hands a course's discount-code check to applyCode, passing the entered code and every result
 * state through unchanged and in the same order.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.ui.ToastData
import kotlinx.serialization.json.JsonElement

/**
 * Applies the entered discount code to the course.
 */
suspend fun applyDiscountCode(
    courseId: Long?,
    discountCode: MutableState<String>,
    toast: MutableState<ToastData>,
    course: MutableState<JsonElement?>,
    checkingCode: MutableState<Boolean>,
    discountAmount: MutableState<Double>,
    codeApplied: MutableState<Boolean>
) {
    // This wrapper reads and writes none of the states itself, so any change to them comes from
    // applyCode.
    applyCode(
        courseId,
        discountCode,
        toast,
        course,
        checkingCode,
        discountAmount,
        codeApplied
    )
}
