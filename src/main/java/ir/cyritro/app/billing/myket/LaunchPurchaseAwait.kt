package ir.cyritro.app.billing.myket

import android.app.Activity
import kotlin.Result
import kotlinx.coroutines.CompletableDeferred

/**
 * Launches the purchase UI and suspends until a [MyketPurchase] or exception is available.
 *
 * @param activity host activity.
 * @param sku product to buy.
 * @param developerPayload optional developer payload.
 * @param requestCode activity result request code.
 */
internal suspend fun MyketBillingClient.launchPurchaseFlow(
    activity: Activity,
    sku: String,
    developerPayload: String?,
    requestCode: Int
): Result<MyketPurchase> {
    val deferred = CompletableDeferred<MyketPurchase>()
    // Registered before launching so failure paths that complete activePurchaseDeferred reach this
    // caller.
    activePurchaseDeferred = deferred
    launchPurchaseFlow(activity, sku, developerPayload, requestCode) { result, purchase ->
        if (result.isSuccess && purchase != null) {
            deferred.complete(purchase)
        } else {
            deferred.completeExceptionally(MyketException(result))
        }
    }
    // runCatching turns exceptional completion into Result.failure; the field is reset whether the
    // purchase succeeded or failed.
    return runCatching { deferred.await() }.also { activePurchaseDeferred = null }
}
