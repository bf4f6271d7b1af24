/*
 * Starts the icon entrance: iconFade animates to 1 and iconSlide to 0 over 600 ms each, launched
 * separately so both run at the same time.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddProductScreenAnimations(
    private val iconFade: Animatable<Float, *>,
    private val iconSlide: Animatable<Float, *>
) {
    /**
     * Returns once both are launched, not when they end.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            iconFade.animateTo(1f, animationSpec = tween(600))
        }
        scope.launch {
            iconSlide.animateTo(0f, animationSpec = tween(600))
        }
    }
}
