/*
 * Suspends while the delete slide animates down to 0 with the rnTiming(250) spec, returning once
 * it finishes.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import ir.cyritro.app.ui.rnTiming

internal suspend fun slideOutDelete(deleteSlide: Animatable<Float, AnimationVector1D>) {
    deleteSlide.animateTo(0f, rnTiming(250))
}
