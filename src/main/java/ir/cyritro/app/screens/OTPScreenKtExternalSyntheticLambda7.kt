/*
 * Stores captured screen state for one of four content functions: the OTP one, two about-me ones
 * and a subscription-widget one. It replays that state when invoked with a layout scope, a
 * Composer and an Int. Each of the four constructors sets classId to a fixed value from 0 to 3 and
 * spreads its arguments across the other eight fields, several of them typed Any. invoke casts p1
 * to a ColumnScope, or to a RowScope for the subscription branch, and casts the shared fields back
 * to what that branch expects.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.subscription.SubPlan
import ir.cyritro.app.screens.subscription.subscriptionWidgetsLambda48
import kotlinx.coroutines.CoroutineScope

// Shared scoped content lambda for the OTP, about-me and subscription screens; classId selects the target.
class OTPScreenKtExternalSyntheticLambda7 : (Any?, Any?, Any?) -> Any? {
    /**
     * Only 0, 1 and 2 have their own branch; 3 and any other value go to
     * subscriptionWidgetsLambda48.
     */
    val classId: Int
    /**
     * A String in mode 0, a SoftwareKeyboardController in mode 1, a MutableState in mode 2 and an
     * Animatable in mode 3.
     */
    val firstArg: Any
    val scope: CoroutineScope
    /**
     * A Navigation in mode 0, a MutableState in modes 1 and 2, and an Animatable in mode 3.
     */
    val navigationOrState: Any
    val mutableState: MutableState<*>
    val mutableState2: MutableState<*>
    val mutableState3: MutableState<*>
    /**
     * Holds a MutableState in modes 0 to 2 and a Function1 in mode 3; stateOrPlan likewise holds a
     * MutableState in modes 0 to 2 and a SubPlan in mode 3.
     */
    val stateOrCallback: Any
    val stateOrPlan: Any

    /**
     * Mode 1: the sixth state goes to navigationOrState, which invoke passes as the last state
     * before the ColumnScope. aboutMeLambda46 therefore receives the states in the order given
     * here.
     */
    constructor(coroutineScope: CoroutineScope, softwareKeyboardController: SoftwareKeyboardController, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>, mutableState4: MutableState<*>, mutableState5: MutableState<*>, mutableState6: MutableState<*>) {
        this.classId = 1
        this.scope = coroutineScope
        this.firstArg = softwareKeyboardController
        this.mutableState = mutableState
        this.mutableState2 = mutableState2
        this.mutableState3 = mutableState3
        this.stateOrCallback = mutableState4
        this.stateOrPlan = mutableState5
        this.navigationOrState = mutableState6
    }

    /**
     * The casts to Animatable<Float, AnimationVector1D> are not checked for their type arguments
     * at runtime, so a mismatch surfaces only inside the target.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p2 and p3 are cast first in every mode, while p1 is cast only inside the chosen branch.
        // A wrong scope type therefore fails only when that branch runs.
        val composer = p2 as Composer
        val intValue = p3 as Int
        return when (classId) {
            0 -> otpScreenLambda45(firstArg as String, scope, navigationOrState as Navigation, mutableState, mutableState2, mutableState3, stateOrCallback as MutableState<*>, stateOrPlan as MutableState<*>, p1 as ColumnScope, composer, intValue)
            1 -> aboutMeLambda46(scope, firstArg as SoftwareKeyboardController, mutableState, mutableState2, mutableState3, stateOrCallback as MutableState<*>, stateOrPlan as MutableState<*>, navigationOrState as MutableState<*>, p1 as ColumnScope, composer, intValue)
            // Mode 2 passes firstArg after stateOrPlan, so aboutMeLambda47 gets all seven states
            // in the same order the mode 2 constructor received them.
            2 -> aboutMeLambda47(scope, mutableState, mutableState2, mutableState3, stateOrCallback as MutableState<*>, stateOrPlan as MutableState<*>, firstArg as MutableState<*>, navigationOrState as MutableState<*>, p1 as ColumnScope, composer, intValue)
            else -> subscriptionWidgetsLambda48(scope, firstArg as Animatable<Float, AnimationVector1D>, navigationOrState as Animatable<Float, AnimationVector1D>, stateOrCallback as Function1<*, *>, stateOrPlan as SubPlan, mutableState, mutableState2, mutableState3, p1 as RowScope, composer, intValue)
        }
    }

    /**
     * Mode 0: invoke passes these arguments to otpScreenLambda45 in the order they arrive here,
     * followed by the ColumnScope, composer and intValue.
     */
    constructor(str: String, coroutineScope: CoroutineScope, navigation: Navigation, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>, mutableState4: MutableState<*>, mutableState5: MutableState<*>) {
        this.classId = 0
        this.firstArg = str
        this.scope = coroutineScope
        this.navigationOrState = navigation
        this.mutableState = mutableState
        this.mutableState2 = mutableState2
        this.mutableState3 = mutableState3
        this.stateOrCallback = mutableState4
        this.stateOrPlan = mutableState5
    }

    /**
     * Mode 2 captures only the scope and seven MutableState values; the sixth and seventh go to
     * firstArg and navigationOrState.
     */
    constructor(coroutineScope: CoroutineScope, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>, mutableState4: MutableState<*>, mutableState5: MutableState<*>, mutableState6: MutableState<*>, mutableState7: MutableState<*>) {
        this.classId = 2
        this.scope = coroutineScope
        this.mutableState = mutableState
        this.mutableState2 = mutableState2
        this.mutableState3 = mutableState3
        this.stateOrCallback = mutableState4
        this.stateOrPlan = mutableState5
        this.firstArg = mutableState6
        this.navigationOrState = mutableState7
    }

    /**
     * Mode 3 takes its arguments in a different order from the one subscriptionWidgetsLambda48
     * receives. invoke passes the scope, the two animatables, the callback and the plan first,
     * then the three states, then the RowScope.
     */
    constructor(function1: Function1<*, *>, subPlan: SubPlan, mutableState: MutableState<*>, mutableState2: MutableState<*>, coroutineScope: CoroutineScope, animatable: Animatable<Float, AnimationVector1D>, animatable2: Animatable<Float, AnimationVector1D>, mutableState3: MutableState<*>) {
        this.classId = 3
        this.scope = coroutineScope
        this.firstArg = animatable
        this.navigationOrState = animatable2
        this.stateOrCallback = function1
        this.stateOrPlan = subPlan
        this.mutableState = mutableState
        this.mutableState2 = mutableState2
        this.mutableState3 = mutableState3
    }
}
