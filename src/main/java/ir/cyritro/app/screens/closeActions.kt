/*
 * Runs the action fade-out and slide-out together inside one launched coroutine and returns its
 * Job, which completes only after both child animations finish.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.closeActions(
    actionFade: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>
) = launch {
    launch { fadeOutActions(actionFade) }
    launch { slideOutActions(actionSlide) }
}
