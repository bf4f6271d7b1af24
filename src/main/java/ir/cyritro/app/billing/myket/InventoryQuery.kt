package ir.cyritro.app.billing.myket

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

/**
 * نسخه suspend از [MyketBillingClient.queryInventoryAsync] می‌باشد
 * و نتیجه را به صورت [Result] برمی‌گرداند.
 *
 * @param itemSkus لیست نام محصولات
 */
suspend fun MyketBillingClient.queryInventory(
    querySkuDetails: Boolean,
    itemSkus: List<String> = listOf()
): Result<MyketInventory> = coroutineScope {
    val deferred = CompletableDeferred<Result<MyketInventory>>()
    // A successful result with a null inventory still completes as failure, so callers never get
    // success without an inventory.
    queryInventoryAsync(querySkuDetails, itemSkus) { result, inventory ->
        if (result.isSuccess && inventory != null) {
            deferred.complete(Result.success(inventory))
        } else {
            deferred.complete(Result.failure(MyketException(result)))
        }
    }
    // Suspends until the callback completes the deferred or the caller is cancelled.
    deferred.await()
}
