/*
 * Animates the delete backdrop and slide to zero concurrently in the receiver scope, both with
 * rnTiming(250).
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.closeDeleteAnimations(
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>
): Job {
  launch { deleteBackdrop.animateTo(0f, rnTiming(250)) }
  // Only the slide job is returned, so awaiting it does not await the backdrop.
  return launch { deleteSlide.animateTo(0f, rnTiming(250)) }
}
