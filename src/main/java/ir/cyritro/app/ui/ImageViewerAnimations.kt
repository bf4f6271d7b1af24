/*
 * Animates the image viewer's scale and opacity toward shown or hidden targets according to the
 * visibility flag, launching each animation as its own coroutine in the receiver scope so they run
 * in parallel.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ── Image Viewer entrance / exit animations ──────────────────────────────

internal suspend fun CoroutineScope.imageViewerAnimations(
  imageViewerVisible: MutableState<Boolean>,
  imageViewerScaleAnim: Animatable<Float, AnimationVector1D>,
  imageViewerOpacityAnim: Animatable<Float, AnimationVector1D>
) {
  // The flag is read once per call, so the caller must call again after it changes.
  if (imageViewerVisible.value) {
    // RN's spring defaults: tension 40, friction 7.
    launch { imageViewerScaleAnim.animateTo(1f, rnSpring(40f, 7f)) }
    launch { imageViewerOpacityAnim.animateTo(1f, rnTiming(200)) }
  } else {
    // Scale only shrinks to 0.88 while opacity reaches 0.
    launch { imageViewerScaleAnim.animateTo(0.88f, rnTiming(180)) }
    launch { imageViewerOpacityAnim.animateTo(0f, rnTiming(200)) }
  }
}
