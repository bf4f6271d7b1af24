package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Opacity-in animation: fades the viewer opacity to 1 over 300 ms. */
suspend fun imageViewerOpacityIn(
    imageViewerOpacity: Animatable<Float, AnimationVector1D>,
) {
    // Suspends until opacity reaches 1; if cancelled, opacity stays where it stopped.
    imageViewerOpacity.animateTo(
        targetValue = 1f,
        animationSpec = rnTiming(duration = 300),
    )
}
