/*
 * Animates the slide offset to 300f over 250 ms with the shared easing; paired with slideIn's 0f
 * target, this gives a fixed 300-unit travel.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

suspend fun slideOut(modalSlideAnim: Animatable<Float, AnimationVector1D>) {
    modalSlideAnim.animateTo(
        targetValue = 300f,
        animationSpec = tween(
            durationMillis = 250,
            easing = modalTimingEasing
        )
    )
}
