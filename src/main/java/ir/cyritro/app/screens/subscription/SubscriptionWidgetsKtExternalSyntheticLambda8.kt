/*
 * Wraps an ActiveSub and a fixed Int into a two-argument function taking a Composer and an Int.
 * invoke forwards all four values to one of two SubscriptionWidgetsR8Lambdas entries, choosing by
 * `$r8$classId` (0 or any other value).
 */
package ir.cyritro.app.screens.subscription

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.subscription.SubscriptionWidgetsR8Lambdas as SubscriptionWidgetsKt

class `SubscriptionWidgetsKt$$ExternalSyntheticLambda8`(sub: ActiveSub, changedFlags: Int, classId: Int) :
    (Any?, Any?) -> Any? {
    @JvmField val `$r8$classId`: Int = classId
    @JvmField val `f$0`: ActiveSub = sub
    @JvmField val `f$1`: Int = changedFlags

    override fun invoke(first: Any?, second: Any?): Any? {
        val classId = `$r8$classId`
        val changedFlags = `f$1`
        val sub = `f$0`
        // The casts run before the branch, so an argument of the wrong type fails the same way
        // whichever target is chosen.
        val composer = first as Composer?
        val intValue = second as Int
        return when (classId) {
            0 -> SubscriptionWidgetsKt.`$r8$lambda$w3wiyrfk13sIbaXLpW8ImUj8zPw`(sub, changedFlags, composer, intValue)
            else -> SubscriptionWidgetsKt.`$r8$lambda$hYVj05VtJJVZr1ucel86d_T8cdg`(sub, changedFlags, composer, intValue)
        }
    }
}
