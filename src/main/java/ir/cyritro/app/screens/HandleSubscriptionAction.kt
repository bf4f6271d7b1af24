/*
 * After a 300 ms pause, sends a subscription action either to the purchase screen or to the
 * success flag.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.subscription.SubPlan
import kotlinx.coroutines.delay

suspend fun handleSubscriptionAction(
    kind: String,
    plan: SubPlan?,
    navigation: Navigation,
    successVisible: MutableState<Boolean>
) {
    delay(300)
    // Navigation needs kind "confirm" and a plan; any other kind, or confirm without a plan, shows
    // success instead.
    if (kind == "confirm" && plan != null) navigation.navigate("SubscriptionPurchase", mapOf("plan" to plan.toJson(), "selectedOption" to plan.selectedOption?.toJson()))
    else successVisible.value = true
}
