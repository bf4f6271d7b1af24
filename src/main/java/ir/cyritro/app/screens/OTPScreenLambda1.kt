/*
 * Acts as a composable content block for a Box: it captures four Animatables, two
 * infinite-transition animation states, a text, a coroutine scope, navigation and five mutable
 * states when built, then hands them to otpScreenLambda3 with the BoxScope, Composer and changed
 * flags it receives.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import kotlinx.coroutines.CoroutineScope

class OTPScreenLambda1(
    val animatable: Animatable<Float, AnimationVector1D>,
    val animatable1: Animatable<Float, AnimationVector1D>,
    val animatable2: Animatable<Float, AnimationVector1D>,
    val animatable3: Animatable<Float, AnimationVector1D>,
    val infiniteTransition: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
    val infiniteTransition1: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
    val text: String,
    val coroutineScope: CoroutineScope,
    val navigation: Navigation,
    val state: MutableState<Any?>,
    val state1: MutableState<Any?>,
    val state2: MutableState<Any?>,
    val state3: MutableState<Any?>,
    val state4: MutableState<Any?>
) : Function3<BoxScope, Composer, Int, Unit> {
    /**
     * The captured values go first in constructor order, followed by boxScope, composer and
     * changed; many parameters share a type, so swapping two still compiles but feeds the wrong
     * state or animation to the handler.
     */
    override fun invoke(
        boxScope: BoxScope,
        composer: Composer,
        changed: Int
    ): Unit = otpScreenLambda3(animatable,
        animatable1, animatable2, animatable3,
        infiniteTransition, infiniteTransition1, text,
        coroutineScope, navigation, state, state1,
        state2, state3, state4, boxScope, composer,
        changed)
}
