/*
 * Runs a fade-in and a slide-in in parallel: two coroutines launched in the receiver scope animate
 * fade to 1 and slide to 0 with the same rnTiming(600) spec, and the function returns without
 * waiting for either.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.animateFadeAndSlide(
    fade: Animatable<Float, AnimationVector1D>,
    slide: Animatable<Float, AnimationVector1D>,
) {
    launch { fade.animateTo(1f, rnTiming(600)) }
    launch { slide.animateTo(0f, rnTiming(600)) }
}
