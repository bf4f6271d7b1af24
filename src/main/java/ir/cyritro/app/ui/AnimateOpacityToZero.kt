/*
 * Animates the opacity value to 0 with the timing spec from rnTiming(250).
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateOpacityToZero(opacityAnim: Animatable<Float, AnimationVector1D>) {
    opacityAnim.animateTo(0f, rnTiming(250))
}
