/*
 * Suspends while the delete fade animates down to 0 with the rnTiming(250) spec, returning once it
 * finishes.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import ir.cyritro.app.ui.rnTiming

internal suspend fun fadeOutDelete(deleteFade: Animatable<Float, AnimationVector1D>) {
    deleteFade.animateTo(0f, rnTiming(250))
}
