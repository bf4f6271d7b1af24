/*
 * Returns the heart value to 0 over 100 ms with the shared easing, suspending until the animation
 * ends or is cancelled.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun upLikeHeartReset(heart: Animatable<Float, AnimationVector1D>): Unit {
  heart.animateTo(0f, tween(durationMillis = 100, easing = upTimingEasing))
}
