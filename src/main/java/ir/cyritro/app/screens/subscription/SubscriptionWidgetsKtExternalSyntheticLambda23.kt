/*
 * Holds a Boolean, a String, a SubPlan, two Function0 actions and a fixed Int, and exposes them as
 * a two-argument function taking a Composer and an Int. invoke casts the two arguments and passes
 * all eight values, in field order, to one of two SubscriptionWidgetsR8Lambdas entries:
 * `$r8$classId` 0 selects the first and any other value the second.
 */
package ir.cyritro.app.screens.subscription

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.subscription.SubscriptionWidgetsR8Lambdas as SubscriptionWidgetsKt

class `SubscriptionWidgetsKt$$ExternalSyntheticLambda23`(
    flag: Boolean,
    text: String,
    subPlan: SubPlan,
    action: Function0<*>,
    secondAction: Function0<*>,
    changedFlags: Int,
    classId: Int
) : (Any?, Any?) -> Any? {
    @JvmField val `$r8$classId`: Int = classId
    @JvmField val `f$0`: Boolean = flag
    @JvmField val `f$1`: String = text
    @JvmField val `f$2`: SubPlan = subPlan
    @JvmField val `f$3`: Function0<*> = action
    @JvmField val `f$4`: Function0<*> = secondAction
    @JvmField val `f$5`: Int = changedFlags

    override fun invoke(first: Any?, second: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                // The Composer cast allows null, but the Int cast on the next line does not, so a
                // null second argument throws NullPointerException.
                val composer = first as Composer?
                val intValue = second as Int
                return SubscriptionWidgetsKt.`$r8$lambda$CwhQA_q3NI7OBzD8DudBw09AvaU`(`f$0`, `f$1`, `f$2`, `f$3`,
                    `f$4`, `f$5`, composer, intValue)
            }
            else -> {
                val composer = first as Composer?
                val intValue = second as Int
                return SubscriptionWidgetsKt.`$r8$lambda$Lx910l_UXUUwkxlJnSE1lG7queA`(`f$0`, `f$1`, `f$2`, `f$3`,
                    `f$4`, `f$5`, composer, intValue)
            }
        }
    }
}
