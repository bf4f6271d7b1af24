/*
 * Suspends until the backdrop Animatable reaches 0f, the hidden value, over a 250 ms tween.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Animates the action sheet backdrop to hidden.
 */
internal suspend fun productActionSheetBackdropOut(backdrop: Animatable<Float, AnimationVector1D>) {
  // The exit runs 50 ms shorter than the 300 ms entrance.
  backdrop.animateTo(
      targetValue = 0f,
      animationSpec = tween(durationMillis = 250),
  )
}
