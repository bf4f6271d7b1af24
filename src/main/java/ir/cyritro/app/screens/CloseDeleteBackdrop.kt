/*
 * Suspends the caller until the delete backdrop has animated to 0f with rnTiming(250).
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import ir.cyritro.app.ui.rnTiming

internal suspend fun closeDeleteBackdrop(deleteBackdrop: Animatable<Float, AnimationVector1D>) {
    deleteBackdrop.animateTo(0f, rnTiming(250))
}
