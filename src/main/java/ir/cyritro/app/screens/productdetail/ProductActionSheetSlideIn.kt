/*
 * Suspends until the slide Animatable reaches 1f, the fully shown value, over a 300 ms tween.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Animates the action sheet slide to fully shown.
 */
internal suspend fun productActionSheetSlideIn(slide: Animatable<Float, AnimationVector1D>) {
  // This uses the same 300 ms as the backdrop entrance.
  slide.animateTo(
      targetValue = 1f,
      animationSpec = tween(durationMillis = 300),
  )
}
