/*
 * Logs a consume response and forwards it to onFinished, which receives the given purchase in both
 * branches.
 */
package ir.cyritro.app.billing.myket

internal fun MyketBillingClient.reportConsumeResult(response: Int, token: String, onFinished: (MyketPurchase?, MyketResult) -> Unit, purchase: MyketPurchase) {
    // Only response 0 counts as success; any other code is logged and forwarded as an error
    // result.
    if (response == 0) {
        logDebug("Successfully consumed purchase token: $token")
        onFinished(purchase, MyketResult.ok("محصول با موفقیت مصرف شد"))
    } else {
        logError("Failed to consume purchase. Code: $response")
        onFinished(purchase, MyketResult.error(response))
    }
}
