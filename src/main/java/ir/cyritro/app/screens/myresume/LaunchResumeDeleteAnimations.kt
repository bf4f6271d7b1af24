/*
 * Starts the slide and the fade as two sibling coroutines in the caller's scope. They run at the
 * same time, and cancelling that scope stops both.
 */
package ir.cyritro.app.screens.myresume

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchResumeDeleteAnimations(
    slide: Animatable<Float, AnimationVector1D>,
    opacity: Animatable<Float, AnimationVector1D>,
) {
    launch { animateSlideToStart(slide) }
    launch { animateOpacityIn(opacity) }
}
