/*
 * Holds a Boolean, a String, a SubPlan, one Function0 and a fixed Int, and exposes them as a
 * two-argument function taking a Composer and an Int. invoke passes the five stored values in
 * field order, then the two cast arguments, to one of two SubscriptionWidgetsR8Lambdas entries,
 * choosing the first when `$r8$classId` is 0.
 */
package ir.cyritro.app.screens.subscription

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.subscription.SubscriptionWidgetsR8Lambdas as SubscriptionWidgetsKt

class `SubscriptionWidgetsKt$$ExternalSyntheticLambda30`(
    flag: Boolean,
    text: String,
    subPlan: SubPlan,
    action: Function0<*>,
    changedFlags: Int,
    classId: Int
) : (Any?, Any?) -> Any? {
    @JvmField val `$r8$classId`: Int = classId
    @JvmField val `f$0`: Boolean = flag
    @JvmField val `f$1`: String = text
    @JvmField val `f$2`: SubPlan = subPlan
    @JvmField val `f$3`: Function0<*> = action
    /**
     * The value in `f$4` is fixed at construction, while the Int passed to invoke can change on
     * each call; the target receives both.
     */
    @JvmField val `f$4`: Int = changedFlags

    override fun invoke(first: Any?, second: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                val composer = first as Composer?
                val intValue = second as Int
                return SubscriptionWidgetsKt.`$r8$lambda$mGwEZstlBmySn6KHs3I0J6UY9AY`(`f$0`, `f$1`, `f$2`, `f$3`,
                    `f$4`, composer, intValue)
            }
            else -> {
                val composer = first as Composer?
                val intValue = second as Int
                return SubscriptionWidgetsKt.`$r8$lambda$mkcQCv8P8CEPPredWbbQtUrX4FY`(`f$0`, `f$1`, `f$2`, `f$3`,
                    `f$4`, composer, intValue)
            }
        }
    }
}
