/*
 * Slides the form into place, either through a plain suspend function or through a callable
 * wrapper that holds the animatable.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import ir.cyritro.app.ui.RNTimingEasing
import kotlinx.coroutines.CoroutineScope

suspend fun formSlideIn(formSlide: Animatable<Float, AnimationVector1D>) {
    // Suspends the caller until the offset reaches 0f over 700 ms.
    formSlide.animateTo(0f, animationSpec = tween(700, easing = RNTimingEasing))
}

/**
 * Holds the animatable, so callers can trigger the slide without passing it each time.
 */
internal class FormSlideIn(
    private val formSlide: Animatable<Float, AnimationVector1D>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        formSlideIn(formSlide)
    }
}
