/*
 * Starts the action fade and slide animations toward 1 as two child coroutines of the receiver
 * scope and returns at once, without waiting for either.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs the action fade and slide animations in parallel. */
internal fun CoroutineScope.magDetailesEnterAnimations(actionFade: Animatable<Float, AnimationVector1D>, actionSlide: Animatable<Float, AnimationVector1D>) {
    // Cancelling the receiver scope cancels both animations.
    launch { actionFade.animateTo(1f, rnTiming(300)) }
    launch { actionSlide.animateTo(1f, rnTiming(300)) }
}
