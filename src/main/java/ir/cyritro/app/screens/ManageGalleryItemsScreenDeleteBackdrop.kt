/*
 * Suspends until deleteBackdrop finishes animating to 1f with rnTiming(300).
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import ir.cyritro.app.ui.rnTiming

internal suspend fun animateDeleteBackdrop(deleteBackdrop: Animatable<Float, *>) {
    deleteBackdrop.animateTo(1f, rnTiming(300))
}
