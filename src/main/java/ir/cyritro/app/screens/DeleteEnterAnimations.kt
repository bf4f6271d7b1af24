/*
 * Drives the delete view's entrance by animating a backdrop value and a slide value from their
 * current values to 1 at the same time.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.deleteEnterAnimations(
  deleteBackdrop: Animatable<Float, AnimationVector1D>,
  deleteSlide: Animatable<Float, AnimationVector1D>
) {
  // Separate launches let both animations run together instead of the slide waiting for the
  // backdrop.
  launch { deleteBackdrop.animateTo(1f, rnTiming(300)) }
  launch { deleteSlide.animateTo(1f, rnTiming(300)) }
}
