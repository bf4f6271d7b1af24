/*
 * Plays a delayed pulse: after 200 ms the heart value rises to 0.8 over 200 ms, then fades to 0
 * over 600 ms, about one second in all.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal suspend fun upLikeDelayedPulse(heart: Animatable<Float, AnimationVector1D>) {
  delay(200)
  heart.animateTo(0.8f, tween(durationMillis = 200, easing = upTimingEasing))
  heart.animateTo(0f, tween(durationMillis = 600, easing = upTimingEasing))
}
