/*
 * Springs the viewer scale up to 1, suspending the caller until the spring animation ends or is
 * interrupted.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Scale-in animation: springs the viewer scale to 1. */
suspend fun imageViewerScaleIn(
    imageViewerScale: Animatable<Float, AnimationVector1D>,
) {
    imageViewerScale.animateTo(
        targetValue = 1f,
        animationSpec = rnSpring(100f, 8f),
    )
}
