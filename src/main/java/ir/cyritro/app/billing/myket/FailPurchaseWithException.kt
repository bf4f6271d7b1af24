/*
 * Fails the active purchase with an exception, notifying both the callback and any awaiting
 * deferred.
 */
package ir.cyritro.app.billing.myket

internal fun MyketBillingClient.failPurchaseWithException(e: Exception) {
    // Both handles are copied to locals first, so they are notified with the values held before
    // clearActivePurchase runs.
    val callback = activePurchaseCallback
    val deferred = activePurchaseDeferred
    clearActivePurchase()
    callback?.invoke(MyketResult.error(-1001, e.message), null)
    deferred?.completeExceptionally(e)
}
