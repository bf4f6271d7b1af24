package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope

internal class FormFadeIn(
    private val formFade: Animatable<Float, AnimationVector1D>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the 700 ms fade completes, unlike IconAnimation.
        formFade.animateTo(1f, animationSpec = rnTiming(700))
    }
}
