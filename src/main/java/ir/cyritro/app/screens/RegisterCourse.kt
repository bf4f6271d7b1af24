/*
 * Registers a member for a course and carries the payment through to its end. A POST to
 * CourseRegistration/Register picks one of four outcomes: an error, a free enrollment, an in-app
 * store purchase or a web gateway. The caller's Compose state objects are shared with the UI:
 * registering marks the flow as busy, toast shows each outcome, and discountCode is sent only
 * while codeApplied is true. A store purchase finishes later through a callback, which hands a
 * successful purchase to confirmCoursePurchase in the given scope, so this suspend function
 * returns before payment ends.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.AppBuildConfig
import ir.cyritro.app.platform.InAppPurchaseResult
import ir.cyritro.app.platform.PlatformBilling
import ir.cyritro.app.platform.openUrl
import ir.cyritro.app.ui.ToastState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

internal suspend fun registerCourse(
    id: Long,
    memberId: Int?,
    registering: MutableState<Boolean>,
    codeApplied: MutableState<Boolean>,
    discountCode: MutableState<String>,
    toast: MutableState<ToastState>,
    nav: Navigation,
    scope: CoroutineScope
) {
    // The flag is set before the request so the UI sees the busy state while it runs. The
    // pre-check failure, cancel, purchase error, gateway and exception paths clear it again.
    registering.value = true
    try {
                   println("[CyritroBilling] 📡 Step 2: Sending pre-check request to CourseRegistration/Register...")
                   // An empty string is sent when no code has been applied, so a code that was
                   // typed but not applied never reaches the server.
                   val discount = if (codeApplied.value) discountCode.value else ""
                   val regResp = Api.post("CourseRegistration/Register", jsonOf("CourseId" to id, "MemberId" to memberId, "DiscountCode" to discount))
                   val j = regResp.json

                   println("[CyritroBilling] 📥 Pre-check response: status=${regResp.status}, ok=${regResp.ok}, body=${j}")

                   // The request fails when the HTTP status is not ok, or when the body is a JSON
                   // object whose Success key is false. A body without that key passes on the
                   // status alone. For example, status 200 with {"Success": false} still shows the
                   // server's Message as an error.
                   if (!regResp.ok || j?.let { if (it is JsonObject && it.containsKey("Success")) !j.bool("Success") else false } == true) {
                       val msg = j.str("Message") ?: "خطا در ثبت‌نام"
                       println("[CyritroBilling] ❌ Pre-check failed: $msg")
                       toast.value = ToastState(msg, "error"); registering.value = false; return
                   }
                   
                   // Each field is read at the top level first and then under Data, so both
                   // response shapes work. crId stays null when neither level has it.
                   val crId = j.int_("CourseRegistrationId") ?: j.get("Data").int_("CourseRegistrationId")
                   val pType = j.str("PaymentType") ?: j.get("Data").str("PaymentType")

                   println("[CyritroBilling] 📋 Server registration response:")
                   println("[CyritroBilling]    - CourseRegistrationId: $crId")
                   println("[CyritroBilling]    - PaymentType: $pType")
                   // A course counts as free when FreeRegistration is true in either casing at
                   // either level, or when PaymentType equals Free in any letter case. A null
                   // PaymentType does not match.
                   val isFree = j.bool("FreeRegistration") ||
                                j.bool("freeRegistration") ||
                                j.get("Data").bool("FreeRegistration") ||
                                j.get("Data").bool("freeRegistration") ||
                                pType.equals("Free", ignoreCase = true)

                   if (isFree) {
                       val message = j.str("Message") ?: "ثبت‌نام رایگان شما در دوره با موفقیت انجام شد"
                       println("[CyritroBilling] 🎁 Course is free! Registration completed: $message")
                       toast.value = ToastState(message, "success")
                       // A 1.5-second wait keeps the success toast visible before navigating home.
                       delay(1500)
                       goHome(nav)
                       return
                   }

                   // STEP 3: Launch platform-appropriate billing or web gateway
                   val billing = PlatformBilling
                   // The store path needs both billing support and an installed store app. If
                   // either is missing, control falls through to the web gateway.
                   if (billing.isSupported() && billing.isMarketInstalled()) {
                       // With id 42 the SKU is course42. With crId 17 and memberId 5 the payload
                       // is reg_17_member_5; with crId null or 0 it becomes member_5_course_42.
                       val sku = "course" + id
                       // Payload ties the purchase to the registration, or to the member and course
                       val payload = if (crId != null && crId > 0) {
                           "reg_${crId}_member_${memberId}"
                       } else {
                           "member_${memberId}_course_${id}"
                       }

                       println("[CyritroBilling] 🛒 Step 3: Launching Myket IAP purchase | SKU=${sku}, Payload=${payload}")
                       toast.value = ToastState("در حال باز کردن درگاه پرداخت مایکت...", "info")

                       // The callback fires after this function has already returned below, so
                       // registering stays true until a result arrives.
                       billing.launchPurchase(sku, payload) { result ->
                           when (result) {
                               is InAppPurchaseResult.Success -> {
                                   println("[CyritroBilling] ✅ Step 4: Myket Purchase SUCCESS!")
                                   println("[CyritroBilling]    - SKU: ${result.purchase.sku}")
                                   println("[CyritroBilling]    - OrderId: ${result.purchase.orderId}")
                                   // The purchase token is masked rather than logged.
                                   println("[CyritroBilling]    - Token: ***")
                                   println("[CyritroBilling]    - Payload: ${result.purchase.developerPayload}")
                                   toast.value = ToastState("پرداخت با موفقیت انجام شد. در حال تکمیل ثبت‌نام...", "success")
                                   
                                   // Confirmation runs in the caller's scope and receives crId
                                   // even when it is null, along with registering and nav.
                                   scope.launch {
                                       confirmCoursePurchase(crId, result.purchase, toast, nav, registering)
                                   }
                               }
                               is InAppPurchaseResult.UserCancelled -> {
                                   println("[CyritroBilling] ⏹️ Myket Purchase Cancelled by user.")
                                   registering.value = false
                                   toast.value = ToastState("پرداخت توسط کاربر لغو شد", "info")
                                   println("[CyritroBilling] ========================================================")
                               }
                               is InAppPurchaseResult.Error -> {
                                   println("[CyritroBilling] ❌ Myket Purchase ERROR: code=${result.code}, message=${result.message}")
                                   registering.value = false
                                   toast.value = ToastState(result.message, "error")
                                   println("[CyritroBilling] ========================================================")
                               }
                           }
                       }
                       return
                   }

                   // Without in-app billing: open the server-side gateway URL
                   val gatewayUrl = j.str("GatewayURL") ?: j.get("Data").str("GatewayURL")
                   if (!gatewayUrl.isNullOrBlank()) {
                       println("[CyritroBilling] 🌐 In-app store billing not active (${AppBuildConfig.INSTANCE.activeDistribution.titleFa}). Opening direct web gateway: $gatewayUrl")
                       openUrl(gatewayUrl)
                       toast.value = ToastState("در حال انتقال به درگاه پرداخت...", "info")
                       // The flow ends once the gateway is opened, so the busy flag is cleared
                       // here.
                       registering.value = false
                       return
                   }

                   // This point is reached only when the course is not free, store billing is
                   // unavailable and no GatewayURL came back. The registration is then treated as
                   // complete.
                   val message = j.str("Message") ?: "ثبت‌نام با موفقیت انجام شد"
                   toast.value = ToastState(message, "success")
                   delay(1500); goHome(nav)

    } catch (e: CancellationException) {
        // Cancellation is rethrown so it propagates instead of becoming the generic error toast
        // below. On the JVM, kotlinx's CancellationException is this same type.
        throw e
    } catch (e: Exception) { toast.value = ToastState("خطا در ثبت‌نام. لطفا دوباره تلاش کنید", "error"); registering.value = false }
}

// The flow names a toast by its message and type; each one shows at once.
private fun ToastState(message: String, type: String) = ToastState(true, message, type)
