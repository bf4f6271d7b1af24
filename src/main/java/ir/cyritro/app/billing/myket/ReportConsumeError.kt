/*
 * Hands a consume exception to onFinished as error -1001 with its message, along with the original
 * purchase.
 */
package ir.cyritro.app.billing.myket

internal fun reportConsumeError(onFinished: (MyketPurchase?, MyketResult) -> Unit, purchase: MyketPurchase, e: Exception) {
    onFinished(purchase, MyketResult.error(-1001, e.message))
}
