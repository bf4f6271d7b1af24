/*
 * Wraps the callback-based startSetup in a suspend call that returns success, or a failure holding
 * a MyketException built from the callback's result.
 */
package ir.cyritro.app.billing.myket

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

suspend fun MyketBillingClient.startSetup(): Result<Unit> = coroutineScope {
    val deferred = CompletableDeferred<Result<Unit>>()
    startSetup {
        if (it.isSuccess) {
            deferred.complete(Result.success(Unit))
        } else {
            deferred.complete(Result.failure(MyketException(it)))
        }
    }
    // Suspends until the callback completes the deferred, so if the callback never fires this call
    // never returns.
    deferred.await()
}
