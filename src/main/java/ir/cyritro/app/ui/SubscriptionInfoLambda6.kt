/*
 * Packs the state of a bottom sheet or a time picker into a two-argument (Composer, changed)
 * composable object. Three constructors set classId to 0, 1 or 2, and they share four
 * multi-purpose fields whose meaning depends on classId. For 0 and 1 those fields hold a Density,
 * a callback, a JsonElement and a CoroutineScope. For 2 they hold a picker state, two string lists
 * and a dismiss callback. invoke casts the fields back by classId, and each constructor stores the
 * types its own branch expects, so the constructor chosen and the branch taken always agree.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import ir.cyritro.app.screens.coursestudents.studentSheetContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

// Dispatches to one of several composable lambdas, chosen by classId.
class SubscriptionInfoLambda6 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val animatable: Animatable<*, *>
    val action: Function0<*>
    val secondAnimatable: Animatable<*, *>
    val value: Float
    val state: MutableState<*>
    /**
     * Holds a Density for classes 0 and 1, and the picker's MutableState for class 2.
     */
    val densityOrState: Any?
    val callbackOrList: Any?
    val elementOrList: Any?
    val scopeOrCallback: Any?

    constructor(
        animatable: Animatable<*, *>,
        action: Function0<*>,
        secondAnimatable: Animatable<*, *>,
        value: Float,
        state: MutableState<*>,
        pickerState: MutableState<*>,
        normalStrings: List<*>,
        bigStrings: List<*>,
        onDismiss: Function0<*>,
    ) {
        // The form starting with an Animatable is the time-picker constructor. All three
        // constructors take nine arguments, so only the parameter types in each position keep the
        // overloads apart.
        this.classId = 2
        this.animatable = animatable
        this.action = action
        this.secondAnimatable = secondAnimatable
        this.value = value
        this.state = state
        this.densityOrState = pickerState
        this.callbackOrList = normalStrings
        this.elementOrList = bigStrings
        this.scopeOrCallback = onDismiss
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0 -> {
                val density = densityOrState as Density
                val callback = callbackOrList as Function1<*, *>
                val element = elementOrList as JsonElement
                val scope = scopeOrCallback as CoroutineScope
                val composer = p1 as Composer
                val changed = p2 as Int
                // Class 0 passes the same nine captured values as class 1, in the same order, and
                // differs only in calling the subscription sheet body.
                subscriptionSheetContent(
                    action, value, animatable, density, callback, element, scope, secondAnimatable, state,
                    composer, changed,
                )
            }
            1 -> {
                val density = densityOrState as Density
                val callback = callbackOrList as Function1<*, *>
                val element = elementOrList as JsonElement
                val scope = scopeOrCallback as CoroutineScope
                val composer = p1 as Composer
                val changed = p2 as Int
                studentSheetContent(
                    action, value, animatable, density, callback, element, scope, secondAnimatable, state,
                    composer, changed,
                )
            }
            else -> {
                val pickerState = densityOrState as MutableState<*>
                val normalStrings = callbackOrList as List<*>
                val bigStrings = elementOrList as List<*>
                val onDismiss = scopeOrCallback as Function0<*>
                val composer = p1 as Composer
                val changed = p2 as Int
                // Arguments here follow the time-picker constructor's parameter order, not the
                // order in which the fields are declared.
                customTimePickerLambda(
                    animatable, action, secondAnimatable, value, state, pickerState, normalStrings, bigStrings,
                    onDismiss, composer, changed,
                )
            }
        }
    }

    constructor(
        action: Function0<*>,
        value: Float,
        animatable: Animatable<*, *>,
        density: Density,
        callback: Function1<*, *>,
        element: JsonElement,
        scope: CoroutineScope,
        secondAnimatable: Animatable<*, *>,
        state: MutableState<*>,
    ) {
        // The parameter order (action, value, animatable, density, ...) selects classId 1, the
        // student sheet. The constructor below takes (action, animatable, density, value, ...) and
        // selects classId 0, so changing argument positions changes which sheet renders.
        this.classId = 1
        this.action = action
        this.value = value
        this.animatable = animatable
        this.densityOrState = density
        this.callbackOrList = callback
        this.elementOrList = element
        this.scopeOrCallback = scope
        this.secondAnimatable = secondAnimatable
        this.state = state
    }

    constructor(
        action: Function0<*>,
        animatable: Animatable<*, *>,
        density: Density,
        value: Float,
        secondAnimatable: Animatable<*, *>,
        callback: Function1<*, *>,
        element: JsonElement,
        scope: CoroutineScope,
        state: MutableState<*>,
    ) {
        // Both sheet constructors fill the same fields; only their parameter order and the classId
        // they set differ.
        this.classId = 0
        this.action = action
        this.animatable = animatable
        this.densityOrState = density
        this.value = value
        this.secondAnimatable = secondAnimatable
        this.callbackOrList = callback
        this.elementOrList = element
        this.scopeOrCallback = scope
        this.state = state
    }
}
