/*
 * Suspends while a spring with damping 0.8333 and stiffness 225 moves the Animatable to 0. It
 * returns when the animation settles, or throws if another animation on the same Animatable
 * interrupts it.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun modalSlideAnimation(modalSlideAnim: Animatable<Float, AnimationVector1D>) {
    modalSlideAnim.animateTo(
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = 0.8333f,
            stiffness = 225f,
        ),
    )
}
