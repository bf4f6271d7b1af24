/*
 * Launches two coroutines in the given scope that animate the form fade up to 1 and the form slide
 * down to 0, both with rnTiming(900).
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts the form entrance animations. */
fun startEditProfileFormAnimations(
    scope: CoroutineScope,
    formFade: Animatable<Float, AnimationVector1D>,
    formSlide: Animatable<Float, AnimationVector1D>,
) {
    // Each value gets its own launch because animateTo suspends until done, so fade and slide run
    // at the same time.
    scope.launch { formFade.animateTo(1f, rnTiming(900)) }
    scope.launch { formSlide.animateTo(0f, rnTiming(900)) }
}
