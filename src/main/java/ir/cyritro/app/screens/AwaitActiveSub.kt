/*
 * Suspends until the pending active-subscription lookup finishes, then puts its result, which may
 * be null, into Compose state.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.subscription.ActiveSub
import kotlinx.coroutines.Deferred

suspend fun awaitActiveSub(
    activeJob: Deferred<ActiveSub?>,
    activeSub: MutableState<ActiveSub?>
) {
    val r = activeJob.await()
    activeSub.value = r
}
