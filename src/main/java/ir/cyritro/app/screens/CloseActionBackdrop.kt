/*
 * Animates the action backdrop's value down to zero over a fixed duration.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun closeActionBackdrop(actionBackdrop: Animatable<Float, AnimationVector1D>) {
    // Suspends the caller until the 250 ms tween finishes or is cancelled.
    actionBackdrop.animateTo(
        0f,
        animationSpec = tween(250)
    )
}
