/*
 * Waits for the deferred plan list, stores it, and only then clears the loading flag, so a failed
 * await leaves the flag true.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.subscription.SubPlan
import kotlinx.coroutines.Deferred

suspend fun awaitPlansAndStopLoading(
    plansJob: Deferred<List<SubPlan>>,
    plans: MutableState<List<SubPlan>>,
    plansLoading: MutableState<Boolean>
) {
    val r = plansJob.await()
    plans.value = r
    plansLoading.value = false
}
