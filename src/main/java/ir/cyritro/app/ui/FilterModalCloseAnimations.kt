/*
 * Starts the modal's close animations side by side: slide-out runs in its own coroutine, and the
 * returned Job tracks only the 250 ms fade-out, so awaiting it does not wait on the slide.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchCloseAnimations(
    modalSlideAnim: Animatable<Float, AnimationVector1D>,
    modalOpacityAnim: Animatable<Float, AnimationVector1D>
): Job {
    launch {
        slideOut(modalSlideAnim)
    }
    return launch {
        fadeOut(modalOpacityAnim)
    }
}
