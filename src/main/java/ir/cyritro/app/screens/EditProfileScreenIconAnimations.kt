/*
 * Launches two coroutines in the given scope that animate the icon fade up to 1 and the icon slide
 * down to 0, both with rnTiming(800).
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts the icon entrance animations. */
fun startEditProfileIconAnimations(
    scope: CoroutineScope,
    iconFade: Animatable<Float, AnimationVector1D>,
    iconSlide: Animatable<Float, AnimationVector1D>,
) {
    // Each value gets its own launch because animateTo suspends until done, so fade and slide run
    // at the same time.
    scope.launch { iconFade.animateTo(1f, rnTiming(800)) }
    scope.launch { iconSlide.animateTo(0f, rnTiming(800)) }
}
