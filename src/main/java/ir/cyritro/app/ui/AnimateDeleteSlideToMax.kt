/*
 * Animates the delete slide value to 300 using the timing spec from rnTiming(200).
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateDeleteSlideToMax(deleteSlideAnim: Animatable<Float, AnimationVector1D>) {
    deleteSlideAnim.animateTo(300f, rnTiming(200))
}
