package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Suspends until 0 is reached; a new animateTo on this Animatable cancels it.
 */
suspend fun hideDeleteBackdrop(deleteBackdrop: Animatable<Float, AnimationVector1D>) {
    deleteBackdrop.animateTo(0f, animationSpec = tween(250))
}
