/*
 * Fades the form in, either through a plain suspend function or through a callable wrapper that
 * holds the animatable.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import ir.cyritro.app.ui.RNTimingEasing
import kotlinx.coroutines.CoroutineScope

suspend fun formFadeIn(formFade: Animatable<Float, AnimationVector1D>) {
    // Suspends the caller until the value reaches 1f over 700 ms.
    formFade.animateTo(1f, animationSpec = tween(700, easing = RNTimingEasing))
}

/**
 * Holds the animatable, so callers can trigger the fade without passing it each time.
 */
internal class FormFadeIn(
    private val formFade: Animatable<Float, AnimationVector1D>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        formFadeIn(formFade)
    }
}
