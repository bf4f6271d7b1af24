/*
 * Animates the given value to 0 with a 250 ms tween, suspending the calling coroutine until the
 * animation finishes.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun hideActionSlide(actionSlide: Animatable<Float, AnimationVector1D>) {
    actionSlide.animateTo(0f, animationSpec = tween(250))
}
