/*
 * Suspends while the delete slide animates up to 1 with the rnTiming(300) spec, returning once the
 * animation finishes.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import ir.cyritro.app.ui.rnTiming

internal suspend fun animateDeleteSlide(deleteSlide: Animatable<Float, AnimationVector1D>) {
    deleteSlide.animateTo(1f, rnTiming(300))
}
