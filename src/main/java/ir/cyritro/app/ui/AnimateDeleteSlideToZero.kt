/*
 * Springs the delete slide value back to 0 with the spec from rnSpring(100f, 8f).
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateDeleteSlideToZero(deleteSlideAnim: Animatable<Float, AnimationVector1D>) {
    deleteSlideAnim.animateTo(0f, rnSpring(100f, 8f))
}
