/*
 * Animates the modal's opacity down to 0f over 250 ms, 50 ms quicker than the fade-in, using the
 * same easing and suspending until done.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

suspend fun fadeOut(modalOpacityAnim: Animatable<Float, AnimationVector1D>) {
    modalOpacityAnim.animateTo(
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = 250,
            easing = modalTimingEasing
        )
    )
}
