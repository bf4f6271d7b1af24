/*
 * Starts the form fade-in and slide-in concurrently as two child coroutines of one returned parent
 * job.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.startFormAnimations(
    formFade: Animatable<Float, AnimationVector1D>,
    formSlide: Animatable<Float, AnimationVector1D>,
) = launch {
    // Neither child waits for the other, so both 700 ms tweens run side by side.
    launch { formFadeIn(formFade) }
    launch { formSlideIn(formSlide) }
}
