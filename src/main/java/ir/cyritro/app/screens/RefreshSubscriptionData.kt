/*
 * Sets the refreshing flag, reloads plans and the active subscription, and clears the flag after
 * both loads complete.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.subscription.ActiveSub
import ir.cyritro.app.screens.subscription.SubPlan
import kotlinx.coroutines.coroutineScope

suspend fun refreshSubscriptionData(
    refreshing: MutableState<Boolean>,
    plans: MutableState<List<SubPlan>>,
    activeSub: MutableState<ActiveSub?>
) {
    refreshing.value = true
    // Gives loadPlansAndActiveSub's async calls a scope, and returns only once both child loads
    // have finished.
    coroutineScope {
        loadPlansAndActiveSub(plans, activeSub)
    }
    refreshing.value = false
}
