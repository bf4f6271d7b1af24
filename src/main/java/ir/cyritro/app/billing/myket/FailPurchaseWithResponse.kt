/*
 * Reports the given response code as an error to the active purchase callback, then clears the
 * purchase.
 */
package ir.cyritro.app.billing.myket

internal fun MyketBillingClient.failPurchaseWithResponse(response: Int) {
    activePurchaseCallback?.invoke(MyketResult.error(response), null)
    clearActivePurchase()
}
