/*
 * Suspends until the slide Animatable reaches 0f, the hidden value, over a 250 ms tween.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Animates the action sheet slide to hidden.
 */
internal suspend fun productActionSheetSlideOut(slide: Animatable<Float, AnimationVector1D>) {
  // This uses the same 250 ms as the backdrop exit.
  slide.animateTo(
      targetValue = 0f,
      animationSpec = tween(durationMillis = 250),
  )
}
