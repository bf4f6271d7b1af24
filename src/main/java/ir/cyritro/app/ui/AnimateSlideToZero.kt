/*
 * Animates the slide value back to 0 with the timing spec from rnTiming(300).
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateSlideToZero(slideAnim: Animatable<Float, AnimationVector1D>) {
    slideAnim.animateTo(0f, rnTiming(300))
}
