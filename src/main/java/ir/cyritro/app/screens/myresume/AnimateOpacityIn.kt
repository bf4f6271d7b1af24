/*
 * Suspends while animating the given opacity up to 1f with the rnTiming(200) spec.
 */
package ir.cyritro.app.screens.myresume

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming

internal suspend fun animateOpacityIn(opacity: Animatable<Float, AnimationVector1D>) {
    opacity.animateTo(1f, rnTiming(200))
}
