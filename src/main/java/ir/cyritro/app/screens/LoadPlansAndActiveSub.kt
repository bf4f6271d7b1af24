/*
 * Starts the plan load and the active-subscription load concurrently in the receiver scope, then
 * stores each result in Compose state.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.subscription.ActiveSub
import ir.cyritro.app.screens.subscription.SubPlan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadPlansAndActiveSub(
    plans: MutableState<List<SubPlan>>,
    activeSub: MutableState<ActiveSub?>
) {
    val plansJob = async { loadPlansForScreen() }
    val activeJob = async { fetchActiveSubForUser() }
    // Plans are written before activeSub is awaited, so they can appear while the subscription
    // lookup is still running.
    plans.value = plansJob.await()
    activeSub.value = activeJob.await()
}
