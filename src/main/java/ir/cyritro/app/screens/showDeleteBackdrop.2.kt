package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Takes 300 ms while hideDeleteBackdrop takes 250 ms, both using tween's default easing.
 */
suspend fun showDeleteBackdrop(deleteBackdrop: Animatable<Float, AnimationVector1D>) {
    deleteBackdrop.animateTo(1f, animationSpec = tween(300))
}
