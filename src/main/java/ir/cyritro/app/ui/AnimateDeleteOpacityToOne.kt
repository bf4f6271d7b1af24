/*
 * Animates the delete opacity value to 1 using the timing spec from rnTiming(200).
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateDeleteOpacityToOne(deleteOpacityAnim: Animatable<Float, AnimationVector1D>) {
    deleteOpacityAnim.animateTo(1f, rnTiming(200))
}
