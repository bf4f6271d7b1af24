/*
 * Runs the icon fade-in and slide-out together as two sibling child coroutines under one returned
 * parent job.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.startIconAnimations(
    iconFade: Animatable<Float, AnimationVector1D>,
    iconSlide: Animatable<Float, AnimationVector1D>,
) = launch {
    // Both run as children of the returned job, so cancelling that job stops both animations.
    launch { animateIconFadeIn(iconFade) }
    launch { animateIconSlideOut(iconSlide) }
}
