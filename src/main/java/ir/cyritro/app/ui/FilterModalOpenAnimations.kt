/*
 * Launches slide-in and fade-in as two sibling coroutines in the receiver scope so they run
 * together; unlike the close variant, it returns no Job to await.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchOpenAnimations(
    modalSlideAnim: Animatable<Float, AnimationVector1D>,
    modalOpacityAnim: Animatable<Float, AnimationVector1D>
) {
    launch {
        slideIn(modalSlideAnim)
    }
    launch {
        fadeIn(modalOpacityAnim)
    }
}
