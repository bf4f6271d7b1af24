/*
 * Starts the purchase pending intent from the activity so its result comes back under requestCode;
 * if launching throws, the active purchase is cleared and its callback and deferred receive the
 * failure.
 */
package ir.cyritro.app.billing.myket

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent

internal fun MyketBillingClient.startPurchaseIntent(
    activity: Activity,
    pendingIntent: PendingIntent,
    requestCode: Int
) {
    try {
        val options = createBackgroundActivityStartOptions()
        // The empty Intent and the zero mask and flag arguments add no fill-in data or flag
        // changes to the intent sender.
        activity.startIntentSenderForResult(
            pendingIntent.intentSender,
            requestCode,
            Intent(),
            0,
            0,
            0,
            options
        )
    } catch (e: Exception) {
        logError("Failed to start IntentSender for purchase", e)
        // Handles are read into locals before clearActivePurchase runs; the callback then gets
        // error -1004 and the deferred the exception itself.
        val callback = activePurchaseCallback
        val deferred = activePurchaseDeferred
        clearActivePurchase()
        callback?.invoke(MyketResult.error(-1004, e.message), null)
        deferred?.completeExceptionally(e)
    }
}
