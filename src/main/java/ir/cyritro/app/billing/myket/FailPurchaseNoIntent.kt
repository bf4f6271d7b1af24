/*
 * Reports a missing purchase intent to the active callback, then clears the active purchase.
 */
package ir.cyritro.app.billing.myket

internal fun MyketBillingClient.failPurchaseNoIntent() {
    activePurchaseCallback?.invoke(MyketResult.error(-1002, "BuyIntent pending intent is null"), null)
    clearActivePurchase()
}
