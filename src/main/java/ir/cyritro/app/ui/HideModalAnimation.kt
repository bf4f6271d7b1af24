/*
 * Closes a modal by driving its backdrop and slide animatables back to 0 over 250 ms with
 * RNEaseInOut. It returns one Job that completes once both child animations finish.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.hideModalAnimation(
    modalBackdropAnim: Animatable<Float, AnimationVector1D>,
    modalSlideAnim: Animatable<Float, AnimationVector1D>
): Job = launch {
    // Separate child launches let the fade and the slide run in parallel instead of one after the
    // other.
    launch {
        modalBackdropAnim.animateTo(
            0f,
            animationSpec = tween(durationMillis = 250, easing = RNEaseInOut)
        )
    }
    launch {
        modalSlideAnim.animateTo(
            0f,
            animationSpec = tween(durationMillis = 250, easing = RNEaseInOut)
        )
    }
}
