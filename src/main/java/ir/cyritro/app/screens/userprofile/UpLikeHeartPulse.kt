/*
 * Restarts the heart value from 0, jumps quickly to 0.3 in 100 ms, then eases up to 1.0 over 300
 * ms, so every call replays the whole pulse.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun upLikeHeartPulse(heart: Animatable<Float, AnimationVector1D>) {
  heart.snapTo(0f)
  heart.animateTo(0.3f, tween(durationMillis = 100, easing = upTimingEasing))
  heart.animateTo(1.0f, tween(durationMillis = 300, easing = upTimingEasing))
}
