package ir.cyritro.app.billing.myket

import kotlin.Result
import kotlinx.coroutines.CompletableDeferred

/**
 * Consumes [purchase] and returns the consumed result as a [Result].
 *
 * @param purchase purchase to consume.
 */
internal suspend fun MyketBillingClient.consume(purchase: MyketPurchase): Result<MyketPurchase> {
    val deferred = CompletableDeferred<Result<MyketPurchase>>()
    // A success result with a null purchase counts as failure, so a successful Result always
    // carries a purchase.
    consumeAsync(purchase) { consumedPurchase, result ->
        if (result.isSuccess && consumedPurchase != null) {
            deferred.complete(Result.success(consumedPurchase))
        } else {
            deferred.complete(Result.failure(MyketException(result)))
        }
    }
    return deferred.await()
}
