/*
 * Checks a discount code for a plan and records the outcome in Compose state holders. The option
 * value becomes a day count and is sent with the plan id and the current code to
 * SubscriptionService. Success stores the returned Discount and marks the code applied. A
 * rejection or a non-cancellation exception resets the amount to 0.0 and clears the applied flag.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getDouble
import ir.cyritro.app.services.ServiceResult
import ir.cyritro.app.services.SubscriptionService
import java.util.concurrent.CancellationException

internal suspend fun applyDiscount(
    optionValue: String,
    planId: Int,
    isCheckingCode: MutableState<Boolean>,
    discountCode: MutableState<String>,
    discountAmount: MutableDoubleState,
    codeApplied: MutableState<Boolean>,
    toast: MutableState<ToastState?>
) {
    // The checking flag is raised before any work, and the finally block lowers it on every exit
    // path, including cancellation.
    setCheckingCode(isCheckingCode, true)
    try {
        val days = SubscriptionService.calculateDays(optionValue)
        val dCode = getDiscountCode(discountCode)
        val discountResult: ServiceResult = SubscriptionService.applyDiscountCode(planId, dCode, days)

        if (discountResult.success) {
            val discount = get(discountResult.data, "Discount")
            // If getDouble yields null, the stored amount becomes 0.0.
            val discountValue = getDouble(discount) ?: 0.0
            setDiscountAmount(discountAmount, discountValue)
            setCodeApplied(codeApplied, true)
            showToast(toast, "کد تخفیف با موفقیت اعمال شد", "success")
        } else {
            // A null service message produces a toast with empty text.
            showToast(toast, discountResult.message ?: "", "error")
            setDiscountAmount(discountAmount, 0.0)
            setCodeApplied(codeApplied, false)
        }
    } catch (exception: CancellationException) {
        // Cancellation is rethrown so the coroutine stops rather than being reported as a discount
        // error.
        throw exception
    } catch (_: Exception) {
        showToast(toast, "خطا در اعمال کد تخفیف", "error")
        setDiscountAmount(discountAmount, 0.0)
        setCodeApplied(codeApplied, false)
    } finally {
        setCheckingCode(isCheckingCode, false)
    }
}
