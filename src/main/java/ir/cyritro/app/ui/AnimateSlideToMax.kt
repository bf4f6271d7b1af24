/*
 * Animates the slide value to 300 with the timing spec from rnTiming(250).
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateSlideToMax(slideAnim: Animatable<Float, AnimationVector1D>) {
    slideAnim.animateTo(300f, rnTiming(250))
}
