/*
 * Launches two parallel animations that bring the action backdrop and the action slide to 0f with
 * rnTiming(250), and returns the slide's job.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import ir.cyritro.app.ui.rnTiming

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.closeActionAnimations(
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
): Job {
    launch { actionBackdrop.animateTo(0f, rnTiming(250)) }
    // Only the slide job is returned, so joining or cancelling it does not wait for or stop the
    // backdrop animation.
    return launch { actionSlide.animateTo(0f, rnTiming(250)) }
}
