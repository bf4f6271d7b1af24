package ir.cyritro.app.screens.productdetail

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts the backdrop and slide exit animations side by side and returns the slide job.
 */
internal fun CoroutineScope.productActionSheetExit(
    backdrop: Animatable<Float, AnimationVector1D>,
    slide: Animatable<Float, AnimationVector1D>,
): Job {
  // The backdrop job is not returned, so callers can wait only on the slide.
  launch {
    productActionSheetBackdropOut(backdrop)
  }
  // Both last 250 ms, so joining this job also covers the backdrop's time.
  return launch {
    productActionSheetSlideOut(slide)
  }
}
