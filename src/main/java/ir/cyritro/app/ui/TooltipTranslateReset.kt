/*
 * Suspends while the vertical translation springs back to 0, using the spring from rnSpring(70f,
 * 8f).
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable

internal suspend fun tooltipTranslateReset(translateY: Animatable<Float, AnimationVector1D>) {
    translateY.animateTo(0f, rnSpring(70f, 8f))
}
