/*
 * Captures the shared animatables, coroutine scope, density, navigation and three nullable Int
 * states, and renders one of two frame composables when invoked with a Composer. The extra slot
 * holds either a Boolean MutableState or a ToastState, and kind records which one, so invoke can
 * cast it back before calling magDetailesFrame0 or magDetailesFrame1.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function2

/** Dispatches composable content lambdas by kind. */
class MagDetailesLambda26 private constructor(private val kind: Int, private val firstAnimatable: Animatable<Float, AnimationVector1D>, private val scope: CoroutineScope, private val secondAnimatable: Animatable<Float, AnimationVector1D>, private val density: Density, private val extra: Any, private val navigation: Navigation, private val firstState: MutableState<Int?>, private val secondState: MutableState<Int?>, private val thirdState: MutableState<Int?>) : Function2<Composer, Int, Any?> {
    /**
     * Choosing the ToastState constructor fixes kind to 1, so extra is later cast to ToastState.
     */
    constructor(firstAnimatable: Animatable<Float, AnimationVector1D>, scope: CoroutineScope, secondAnimatable: Animatable<Float, AnimationVector1D>, density: Density, toastState: ToastState, navigation: Navigation, firstState: MutableState<Int?>, secondState: MutableState<Int?>, thirdState: MutableState<Int?>) : this(1, firstAnimatable, scope, secondAnimatable, density, toastState, navigation, firstState, secondState, thirdState)

    /**
     * This constructor takes the flag state last but stores it in extra with kind 0. The two
     * overloads are told apart by the type of their fifth parameter, not by their order.
     */
    constructor(firstAnimatable: Animatable<Float, AnimationVector1D>, scope: CoroutineScope, secondAnimatable: Animatable<Float, AnimationVector1D>, density: Density, navigation: Navigation, firstState: MutableState<Int?>, secondState: MutableState<Int?>, thirdState: MutableState<Int?>, flagState: MutableState<Boolean>) : this(0, firstAnimatable, scope, secondAnimatable, density, flagState, navigation, firstState, secondState, thirdState)

    /**
     * The primary constructor is private, so kind can only be 0 or 1, and the else branch always
     * handles the ToastState case.
     */
    override fun invoke(p1: Composer, p2: Int): Any? = when (kind) {
        0 -> magDetailesFrame0(firstAnimatable, scope, secondAnimatable, density, navigation, firstState, secondState, thirdState, extra as MutableState<Boolean>, p1, p2)
        else -> magDetailesFrame1(firstAnimatable, scope, secondAnimatable, density, extra as ToastState, navigation, firstState, secondState, thirdState, p1, p2)
    }
}
