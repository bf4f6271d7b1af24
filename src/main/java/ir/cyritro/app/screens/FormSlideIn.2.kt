package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope

internal class FormSlideIn(
    private val formSlide: Animatable<Float, AnimationVector1D>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the 700 ms slide to offset zero completes.
        formSlide.animateTo(0f, animationSpec = rnTiming(700))
    }
}
