/*
 * Animates the given value to 1 over 300 ms, the same timing as showActionSlide, suspending until
 * done.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun showDeleteSlide(deleteSlide: Animatable<Float, AnimationVector1D>) {
    deleteSlide.animateTo(1f, animationSpec = tween(300))
}
