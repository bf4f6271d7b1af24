/*
 * Holds the eight captures of a click action found in two screens and runs it later with no
 * arguments. Both public constructors fill the same private layout, so invoke uses one field order
 * whichever constructor built it.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import kotlinx.coroutines.CoroutineScope

// Click handler shared by several screens; classId selects the target that runs.
class GalleryItemScreenLambda20 private constructor(
    val classId: Int,
    val value: CoroutineScope,
    val value2: MutableState<*>,
    val value3: Animatable<*, *>,
    val value4: Animatable<*, *>,
    val value5: MutableState<*>,
    val value6: Navigation,
    val value7: MutableState<*>,
    val value8: ToastState,
) : Function0<Any?> {
    /**
     * Chosen when the ToastState comes sixth, before the Navigation. It sets classId 1, which runs
     * the MagDetailesScreenKt action.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        animatable: Animatable<*, *>,
        animatable2: Animatable<*, *>,
        state2: MutableState<*>,
        toastState: ToastState,
        navigation: Navigation,
        state3: MutableState<*>,
    ) : this(1, scope, state, animatable, animatable2, state2, navigation, state3, toastState)

    /**
     * Chosen when the ToastState comes last, and sets classId 0. The two overloads differ only in
     * argument order, so reordering the last three arguments at a call site switches the screen
     * that runs.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        animatable: Animatable<*, *>,
        animatable2: Animatable<*, *>,
        state2: MutableState<*>,
        navigation: Navigation,
        state3: MutableState<*>,
        toastState: ToastState,
    ) : this(0, scope, state, animatable, animatable2, state2, navigation, state3, toastState)

    /**
     * Passes value8, the ToastState, ahead of value6 and value7. Targets therefore receive scope,
     * state, two Animatables, state, toast, navigation, state.
     */
    override fun invoke(): Any? =
        when (classId) {
            0 -> GalleryItemScreenKt.`$r8$lambda$kiGdatreM1uQl98dtb3_SyIEDaw`(
                value,
                value2,
                value3,
                value4,
                value5,
                value8,
                value6,
                value7,
            )
            else -> MagDetailesScreenKt.`$r8$lambda$_vtTs6QrFHl2RwJuTAT_y2LdDzE`(
                value,
                value2,
                value3,
                value4,
                value5,
                value8,
                value6,
                value7,
            )
        }
}
