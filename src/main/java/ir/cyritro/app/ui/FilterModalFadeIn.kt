/*
 * Animates the modal's opacity to fully visible 1f over 300 ms with the shared modal easing,
 * suspending until it finishes.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

suspend fun fadeIn(modalOpacityAnim: Animatable<Float, AnimationVector1D>) {
    modalOpacityAnim.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = 300, easing = modalTimingEasing))
}
