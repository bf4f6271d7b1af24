/*
 * Suspends while the scale springs to 1 with the spring that rnSpring(70f, 8f) builds.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable

internal suspend fun tooltipScaleIn(scale: Animatable<Float, AnimationVector1D>) {
    scale.animateTo(1f, rnSpring(70f, 8f))
}
