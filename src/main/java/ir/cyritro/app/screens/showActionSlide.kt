/*
 * Animates the slide value to 1 over 300 ms; hideActionSlide takes the same value back to 0 in 250
 * ms.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun showActionSlide(actionSlide: Animatable<Float, AnimationVector1D>) {
    actionSlide.animateTo(1f, animationSpec = tween(300))
}
