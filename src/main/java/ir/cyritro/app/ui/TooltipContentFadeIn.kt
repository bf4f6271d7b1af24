/*
 * Suspends until the content opacity reaches 1, animated with the timing from rnTiming(220).
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable

internal suspend fun tooltipContentFadeIn(contentOpacity: Animatable<Float, AnimationVector1D>) {
    contentOpacity.animateTo(1f, rnTiming(220))
}
