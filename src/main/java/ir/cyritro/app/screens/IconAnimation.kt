/*
 * Plays the icon's entrance by driving its fade to 1 and its slide to 0 together, each with
 * rnTiming(600).
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class IconAnimation(
    private val iconFade: Animatable<Float, AnimationVector1D>,
    private val iconSlide: Animatable<Float, AnimationVector1D>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each animation gets its own coroutine, so both run at once and invoke returns without
        // waiting for either.
        scope.launch {
            iconFade.animateTo(1f, animationSpec = rnTiming(600))
        }
        scope.launch {
            iconSlide.animateTo(0f, animationSpec = rnTiming(600))
        }
    }
}
