/*
 * Gives the purchase and discount steps small setters and getters over the holders the screen
 * remembers. The steps change screen state only through the holders passed to them, and each write
 * triggers a recomposition of the readers.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Easing
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.screens.auth.AuthRnTimingEasing

// State access of the SubscriptionPurchase screen, shared by its purchase and discount steps.

// The purchase screen's entrance runs on the same ease-in-out as the auth screens.
internal val SpTiming: Easing = AuthRnTimingEasing

internal fun setCheckingCode(isCheckingCode: MutableState<Boolean>, value: Boolean) {
    isCheckingCode.value = value
}

internal fun getDiscountCode(discountCode: MutableState<String>): String = discountCode.value

internal fun setDiscountAmount(discountAmount: MutableDoubleState, value: Double) {
    discountAmount.doubleValue = value
}

internal fun setCodeApplied(codeApplied: MutableState<Boolean>, value: Boolean) {
    codeApplied.value = value
}

/**
 * This does nothing when the toast holder is null, so a message sent then is dropped.
 */
internal fun showToast(toast: MutableState<ToastState?>, message: String, type: String) {
    toast.value?.showToast(message, type)
}
