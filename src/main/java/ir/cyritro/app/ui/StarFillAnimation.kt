/*
 * Animates one star's fill to 1 over 200 ms, staggered by its index.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

private suspend fun starFillAnimation(index: Int, anim: Animatable<Float, AnimationVector1D>) {
    delay(index * 100L)
    // The tween's own delay adds to the wait above, so index 2 starts filling at 400 ms.
    anim.animateTo(1f, tween(200, delayMillis = index * 100, easing = RNEaseInOut))
}
