/*
 * Animates the opacity value to 1 with the timing spec from rnTiming(300).
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateOpacityToOne(opacityAnim: Animatable<Float, AnimationVector1D>) {
    opacityAnim.animateTo(1f, rnTiming(300))
}
