package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Hides in 250 ms, 50 ms faster than showDeleteSlide's 300 ms.
 */
suspend fun hideDeleteSlide(deleteSlide: Animatable<Float, AnimationVector1D>) {
    deleteSlide.animateTo(0f, animationSpec = tween(250))
}
