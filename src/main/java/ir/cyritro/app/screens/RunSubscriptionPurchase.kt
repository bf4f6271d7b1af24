/*
 * Drives a subscription purchase from start to finish. It first pre-orders the plan on the server,
 * using the chosen day count and any applied discount code. It then takes one of three paths:
 * finish a free plan, launch the in-app store billing flow, or open a web payment gateway.
 * Outcomes reach the calling screen through the shared toast state and navigation home. With store
 * billing, the final outcome arrives in a callback that may run after this function has returned.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getStr
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.AppBuildConfig
import ir.cyritro.app.platform.InAppPurchaseResult
import ir.cyritro.app.platform.PlatformBilling
import ir.cyritro.app.platform.openUrl
import ir.cyritro.app.services.SubscriptionService
import ir.cyritro.app.state.AuthState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The screen's mutable states are passed in so this function can write the busy flag and the toast
 * the screen observes. The store callback uses scope, possibly after this function has returned.
 */
internal suspend fun runSubscriptionPurchase(
    optionValue: String,
    memberId: Int,
    planId: Int,
    finalPrice: Double,
    isPurchasing: MutableState<Boolean>,
    codeApplied: MutableState<Boolean>,
    discountCode: MutableState<String>,
    toast: MutableState<ToastState?>,
    navigation: Navigation,
    scope: CoroutineScope,
) {
    // The busy flag is set before any network call, and the finally block clears it on every exit
    // path.
    isPurchasing.value = true
    try {
        val days = SubscriptionService.calculateDays(optionValue)

        // Pre-order on the server to get the MemberSubscriptionId
        println("[AppBilling] 📡 Step 2: Sending pre-order request to SubscriptionPlan/BuySubscriptionPlan...")
        // The discount code is sent only when codeApplied is true. Otherwise an empty string is
        // sent, even if text was typed into the field.
        val code = if (codeApplied.value) discountCode.value else ""
        val result = SubscriptionService.buySubscriptionPlan(memberId, planId, days, code)
        val data = result.data

        println("[AppBilling] 📥 Pre-order response: success=${result.success}, msg=${result.message}, data=$data")

        if (result.success && data != null) {
            // Get MemberSubscriptionId from pre-order data
            var memberSubscriptionId = data.int_("MemberSubscriptionId")
                ?: data["Data"].int_("MemberSubscriptionId")
                ?: data.int_("Id")
            // 0 stands for "no server id" and selects the payload format below.
            val finalMemberSubId = memberSubscriptionId ?: 0
            println("[AppBilling] 📋 Server subscription record: MemberSubscriptionId=$finalMemberSubId")

            // Nothing to pay: the subscription is free
            if (finalPrice <= 0.0) {
                println("[AppBilling] 🎁 Subscription is free! Completed successfully.")
                AuthState.refreshSubscription()
                showToast(
                    toast,
                    result.message ?: "اشتراک رایگان شما با موفقیت فعال شد",
                    "success"
                )
                // The toast gets 1.5 seconds on screen before navigation leaves it.
                delay(1500)
                goHome(navigation)
                return
            }

            // Step 3: Launch Myket billing flow if supported
            if (PlatformBilling.isSupported() && PlatformBilling.isMarketInstalled()) {
                // The SKU comes from the plan id, for example plan 3 gives "plan3".
                val sku = "plan$planId"
                // Use our server-side MemberSubscriptionId as payload when there is one
                val payload = if (finalMemberSubId > 0) "sub_${finalMemberSubId}_member_$memberId" else "member_${memberId}_plan_$planId"
                println("[AppBilling] 🛒 Step 3: Launching Myket IAP purchase | SKU=$sku, Payload=$payload")
                showToast(toast, "در حال باز کردن درگاه پرداخت مایکت...", "info")

                // Each of the three outcomes writes the toast. The cancel and error branches also
                // clear the busy flag themselves.
                PlatformBilling.launchPurchase(sku, payload) { purchaseResult ->
                    when (purchaseResult) {
                        is InAppPurchaseResult.Success -> {
                            val purchase = purchaseResult.purchase
                            println("[AppBilling] ✅ Step 4: Myket Subscription Purchase SUCCESS!")
                            println("[AppBilling]    - SKU: ${purchase.sku}")
                            println("[AppBilling]    - OrderId: ${purchase.orderId}")
                            println("[AppBilling]    - Token: ***")
                            println("[AppBilling]    - Payload: ${purchase.developerPayload}")

                            showToast(toast, "پرداخت با موفقیت انجام شد. در حال فعال‌سازی اشتراک...", "success")

                            // Activation is launched in the given scope with the server id, which
                            // is 0 when the pre-order returned none.
                            scope.launch {
                                purchaseSubscription(
                                    memberSubscriptionId = finalMemberSubId,
                                    p = purchase,
                                    toast = toast,
                                    navigation = navigation,
                                    isPurchasing = isPurchasing
                                )
                            }
                        }
                        is InAppPurchaseResult.UserCancelled -> {
                            println("[AppBilling] ⏹️ Myket Subscription Purchase Cancelled by user.")
                            isPurchasing.value = false
                            showToast(toast, "پرداخت توسط کاربر لغو شد", "info")
                            println("[AppBilling] ========================================================")
                        }
                        is InAppPurchaseResult.Error -> {
                            println("[AppBilling] ❌ Myket Subscription Purchase ERROR: code=${purchaseResult.code}, message=${purchaseResult.message}")
                            isPurchasing.value = false
                            showToast(toast, purchaseResult.message, "error")
                            println("[AppBilling] ========================================================")
                        }
                    }
                }
            } else {
                // Fallback for other markets/platforms: Use direct web gateway redirect
                var gatewayUrl = data.str("GatewayURL")
                    ?: data["Data"].str("GatewayURL")
                    ?: data["GatewayURL"].getStr()

                // The gateway URL is looked up in three places. If it is missing or empty, the
                // pre-order is treated as complete and a success message is shown.
                if (!gatewayUrl.isNullOrEmpty()) {
                    println("[AppBilling] 🌐 In-app store billing not active (${AppBuildConfig.INSTANCE.activeDistribution.titleFa}). Opening direct web gateway: $gatewayUrl")
                    showToast(toast, "در حال انتقال به درگاه پرداخت...", "info")
                    delay(1000)
                    // The function navigates home right after opening the gateway, without waiting
                    // for a payment result.
                    openUrl(gatewayUrl)
                    goHome(navigation)
                } else {
                    showToast(toast, result.message ?: "خرید با موفقیت انجام شد", "success")
                    delay(1500)
                    goHome(navigation)
                }
            }
        } else {
            // This fallback message is used when the server returns none.
            val msg = result.message ?: "خطا در ثبت درخواست اشتراک"
            println("[AppBilling] ❌ Pre-order failed: $msg")
            showToast(toast, msg, "error")
            isPurchasing.value = false
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled coroutine is not reported as a purchase
        // error.
        throw e
    } catch (e: Exception) {
        // Any other exception shows a generic error toast, and its details are dropped.
        showToast(toast, "خطا در خرید اشتراک. لطفا دوباره تلاش کنید", "error")
    } finally {
        // This runs on every path, including the early return and the rethrow.
        isPurchasing.value = false
    }
}
