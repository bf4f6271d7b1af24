/*
 * Launches the backdrop and slide animations toward 1f as two sibling coroutines in the receiver
 * scope, then returns without waiting for either.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts the backdrop and slide enter animations side by side.
 */
internal fun CoroutineScope.productActionSheetEnter(
    backdrop: Animatable<Float, AnimationVector1D>,
    slide: Animatable<Float, AnimationVector1D>,
) {
  // Separate launches let both 300 ms animations overlap.
  launch {
    productActionSheetBackdropIn(backdrop)
  }
  launch {
    productActionSheetSlideIn(slide)
  }
}
