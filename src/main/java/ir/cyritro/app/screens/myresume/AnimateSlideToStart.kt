/*
 * Springs the given slide value back to 0f with rnSpring(100f, 8f), suspending until it settles.
 */
package ir.cyritro.app.screens.myresume

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnSpring

internal suspend fun animateSlideToStart(slide: Animatable<Float, AnimationVector1D>) {
    slide.animateTo(0f, rnSpring(100f, 8f))
}
