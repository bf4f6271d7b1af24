/*
 * Packs a CoroutineScope, two Animatables and two MutableStates into a no-argument function.
 * invoke forwards all five values to one of two SubscriptionWidgetsR8Lambdas entries and returns
 * that entry's result. `$r8$classId` 0 picks the first entry and any other value the second. The
 * fields are vals set once at construction, so every call passes the same five values.
 */
package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import ir.cyritro.app.screens.subscription.SubscriptionWidgetsR8Lambdas as SubscriptionWidgetsKt

class `SubscriptionWidgetsKt$$ExternalSyntheticLambda2`(
    coroutineScope: CoroutineScope,
    animatable: Animatable<*, *>,
    secondAnimatable: Animatable<*, *>,
    mutableState: MutableState<*>,
    secondMutableState: MutableState<*>,
    classId: Int
) : () -> Any? {
    @JvmField val `$r8$classId`: Int = classId
    @JvmField val `f$0`: CoroutineScope = coroutineScope
    @JvmField val `f$1`: Animatable<*, *> = animatable
    @JvmField val `f$2`: Animatable<*, *> = secondAnimatable
    @JvmField val `f$3`: MutableState<*> = mutableState
    @JvmField val `f$4`: MutableState<*> = secondMutableState

    override fun invoke(): Any? {
        when (`$r8$classId`) {
            0 -> {
                val mutableState = `f$3`
                val secondMutableState = `f$4`
                // The argument order is not the field order: the first MutableState goes first,
                // then the scope and both Animatables, then the second MutableState.
                return SubscriptionWidgetsKt.`$r8$lambda$1VNrFlwD7tOSPrsws8R6lX_Lrlc`(mutableState, `f$0`, `f$1`,
                    `f$2`, secondMutableState)
            }
            else -> {
                val mutableState = `f$3`
                val secondMutableState = `f$4`
                // This branch uses the same argument order as branch 0 and differs only in its
                // target.
                return SubscriptionWidgetsKt.`$r8$lambda$WOdehAr5caEif8GiHYJoZ7i5P6w`(mutableState, `f$0`, `f$1`,
                    `f$2`, secondMutableState)
            }
        }
    }
}
