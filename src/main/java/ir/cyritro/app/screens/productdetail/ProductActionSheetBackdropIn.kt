/*
 * Suspends until the backdrop Animatable reaches 1f, the fully shown value, over a 300 ms tween.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Animates the action sheet backdrop to fully shown.
 */
internal suspend fun productActionSheetBackdropIn(backdrop: Animatable<Float, AnimationVector1D>) {
  // Starts from whatever value the backdrop currently holds.
  backdrop.animateTo(
      targetValue = 1f,
      animationSpec = tween(durationMillis = 300),
  )
}
