/*
 * Finishes a course purchase once the store has returned purchase data. The token and registration
 * id are posted to the server, and only a confirmed response leads to consuming the purchase, a
 * success toast and a return home after a short pause. Failures appear as error or warning toasts
 * through the shared toast state, and the caller's registering flag is reset on every exit path.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.InAppPurchaseData
import ir.cyritro.app.platform.PlatformBilling
import ir.cyritro.app.ui.ToastData
import kotlinx.serialization.json.JsonObject

/**
 * Steps 5 & 6 of the purchase flow: confirm the purchase server-side, then
 * consume it in Myket. Always clears the busy flag afterwards.
 */
suspend fun confirmCoursePurchase(
    registrationId: Int?,
    p: InAppPurchaseData,
    toast: MutableState<ToastData>,
    navigation: Navigation,
    registering: MutableState<Boolean>,
) {
    try {
        // ── Step 5: send the purchase token and registration id to the server ──
        println("[CyritroBilling] 📤 Step 5: Sending PurchaseToken & CourseRegistrationId to AppMarketCheckCoursePayment...")
        println("[CyritroBilling]    - CourseRegistrationId: $registrationId")
        println("[CyritroBilling]    - PurchaseToken: ${p.token}")

        // A null registration id is sent as 0.
        val body = jsonOf(
            "CourseRegistrationId" to (registrationId ?: 0),
            "token" to p.token,
        )
        val resp = Api.post("CourseRegistration/AppMarketCheckCoursePayment", body)
        println("[CyritroBilling] 📥 Backend AppMarketCheckCoursePayment response: ok=${resp.ok}, body=${resp.json}")

        // The server call counts as confirmed when the HTTP result is ok and the body has no false
        // Success field: ok with {"Success":false} fails, while ok with no Success key passes.
        val success = resp.ok && !(resp.json is JsonObject && (resp.json as JsonObject).containsKey("Success")
                && !bool(resp.json, "Success"))
        if (!success) {
            val msg = str(resp.json, "Message") ?: "خطا در تایید پرداخت توسط سرور"
            println("[CyritroBilling] ❌ AppMarketCheckCoursePayment failed: $msg")
            showToast(toast, msg, "error")
            return
        }

        // ── Step 6: consume the purchase inside Myket ──
        println("[CyritroBilling] 🔄 Step 6: Consuming purchase in Myket | Token=${p.token}...")
        // The callback only logs the consume outcome, and nothing below depends on it.
        PlatformBilling.consumePurchase(p.token) { ok, msg ->
            println("[CyritroBilling] 🏁 Consume result: success=$ok, message=$msg")
        }
        showToast(toast, str(resp.json, "Message") ?: "ثبت‌نام شما در دوره با موفقیت تایید و تکمیل شد", "success")
        // Keeps the success toast on screen for 1.5 seconds before navigating home.
        kotlinx.coroutines.delay(1500)
        goHome(navigation)
    } catch (e: Exception) {
        println("[CyritroBilling] ⚠️ Exception during AppMarketCheckCoursePayment: ${e.message}")
        showToast(toast, "پرداخت در مایکت انجام شد اما خطا در تایید نهایی سرور رخ داد", "warning")
    } finally {
        // Runs after the early return and after caught exceptions as well.
        registering.value = false
        println("[CyritroBilling] ========================================================")
    }
}

private fun showToast(toast: MutableState<ToastData>, message: String, type: String) {
    toast.value = ToastData(true, message, type)
}
