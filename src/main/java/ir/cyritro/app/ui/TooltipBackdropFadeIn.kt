/*
 * Suspends while the backdrop opacity animates up to 1, using the timing that rnTiming(220)
 * builds.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable

internal suspend fun tooltipBackdropFadeIn(backdropOpacity: Animatable<Float, AnimationVector1D>) {
    backdropOpacity.animateTo(1f, rnTiming(220))
}
