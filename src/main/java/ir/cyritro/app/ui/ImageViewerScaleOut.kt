package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Scale-out animation: shrinks the viewer scale to 0.7 over 200 ms. */
suspend fun imageViewerScaleOut(
    imageViewerScale: Animatable<Float, AnimationVector1D>,
) {
    // The target is 0.7, not 0, so this scale alone never hides the viewer.
    imageViewerScale.animateTo(
        targetValue = 0.7f,
        animationSpec = rnTiming(duration = 200),
    )
}
