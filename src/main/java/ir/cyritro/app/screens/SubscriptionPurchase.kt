/*
 * Completes a subscription purchase once the store purchase has returned its data. The purchase
 * token and member subscription id first go to SubscriptionService for server verification. Only
 * if that succeeds is the purchase consumed through PlatformBilling, the subscription refreshed in
 * AuthState and the user sent home after a pause. Failures show a toast, and isPurchasing is reset
 * on every exit path.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.platform.InAppPurchaseData
import ir.cyritro.app.platform.PlatformBilling
import ir.cyritro.app.services.SubscriptionService
import ir.cyritro.app.state.AuthState
import kotlinx.coroutines.delay

/**
 * Finishes a Myket subscription purchase.
 *
 * Server handles:  Subscription status validation (AppMarketCheckSubscriptionPlanPayment API).
 *
 * After Myket purchase  → Server validates inquiry → consume → done.
 */
internal suspend fun purchaseSubscription(
    memberSubscriptionId: Int,
    p: InAppPurchaseData,
    toast: MutableState<ToastState?>,
    navigation: Navigation,
    isPurchasing: MutableState<Boolean>
) {
    try {
        println("[CyritroBilling] 📤 Step 5: Sending Token & MemberSubscriptionId to AppMarketCheckSubscriptionPlanPayment...")
        println("[CyritroBilling]    - MemberSubscriptionId: $memberSubscriptionId")
        println("[CyritroBilling]    - Token: ***")

        // Verification must come before consuming, so a purchase the server rejects is never
        // consumed here.
        val checkResult = SubscriptionService.appMarketCheckSubscriptionPlanPayment(memberSubscriptionId, p.token)
        println("[CyritroBilling] 📥 Backend check response: success=${checkResult.success}, msg=${checkResult.message}, data=${checkResult.data}")

        if (!checkResult.success) {
            // The server's message is preferred, with fixed text as the fallback when it is null.
            val msg = checkResult.message ?: "خطا در تایید پرداخت اشتراک توسط سرور"
            println("[CyritroBilling] ❌ AppMarketCheckSubscriptionPlanPayment failed: $msg")
            showToast(toast, msg, "error")
            return
        }

        // Consume after verification
        println("[CyritroBilling] 🔄 Step 6: Consuming subscription purchase in Myket | Token=***...")
        // The consume outcome is only logged, and nothing after this call depends on it.
        PlatformBilling.consumePurchase(p.token) { success, msg ->
            logConsumeResult(success, msg)
        }

        AuthState.refreshSubscription()
        showToast(toast, checkResult.message ?: "اشتراک شما با موفقیت فعال گردید", "success")
        // Navigate to Home after a short delay
        delay(1500)
        goHome(navigation)

    } catch (ex: Exception) {
        println("[CyritroBilling] ⚠️ Exception during AppMarketCheckSubscriptionPlanPayment: ${ex.message}")
        // Any exception during these steps shows a warning toast rather than an error toast.
        showToast(toast, "پرداخت در مایکت انجام شد اما خطا در فعال‌سازی سرور رخ داد", "warning")
    } finally {
        // This also runs after the early return on a failed check, so the purchasing flag never
        // stays set.
        isPurchasing.value = false
        println("[CyritroBilling] ========================================================")
    }
}

private fun logConsumeResult(success: Boolean, message: String) {
    if (success) {
        println("[CyritroBilling] 🏁 Consume result: success=true, message=$message")
    } else {
        println("[CyritroBilling] 🏁 Consume result: success=false, message=$message")
    }
}
