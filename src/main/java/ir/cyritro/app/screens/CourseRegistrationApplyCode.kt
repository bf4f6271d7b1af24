package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

/**
 * Applies the entered discount code to the course.
 */
suspend fun applyDiscountCode(
    courseId: Long?,
    discountCode: MutableState<String>,
    toast: MutableState<String?>,
    course: MutableState<Any?>,
    checkingCode: MutableState<Boolean>,
    discountAmount: MutableState<Long>,
    codeApplied: MutableState<Boolean>
) {
    // The state holders are passed, not their values, so applyCode can update what the caller
    // observes.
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
