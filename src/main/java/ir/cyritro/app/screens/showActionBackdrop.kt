/*
 * Animates the given value to 1 with a 300 ms tween, suspending the calling coroutine until the
 * animation finishes.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun showActionBackdrop(actionBackdrop: Animatable<Float, AnimationVector1D>) {
    actionBackdrop.animateTo(1f, animationSpec = tween(300))
}
