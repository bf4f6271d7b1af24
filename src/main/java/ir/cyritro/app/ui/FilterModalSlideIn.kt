/*
 * Animates the slide offset back to 0f over 300 ms with the shared easing, undoing the 300f offset
 * that slideOut moves to.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

suspend fun slideIn(modalSlideAnim: Animatable<Float, AnimationVector1D>) {
    modalSlideAnim.animateTo(targetValue = 0f, animationSpec = tween(durationMillis = 300, easing = modalTimingEasing))
}
