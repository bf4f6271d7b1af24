package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Fades the delete button's opacity to 0 over 200 ms. */
internal suspend fun deleteOpacityFadeOut(deleteOpacityAnim: Animatable<Float, AnimationVector1D>) {
    // Suspends until the fade completes, so steps placed after this call wait for it.
    deleteOpacityAnim.animateTo(0f, rnTiming(200))
}
