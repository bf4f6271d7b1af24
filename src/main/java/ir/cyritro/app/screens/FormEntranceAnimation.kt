/*
 * Starts the form's fade and slide entrance animations on the given scope, each in its own
 * coroutine, so run returns once both are launched rather than when they finish.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FormEntranceAnimation(private val formFade: Animatable<Float, AnimationVector1D>, private val formSlide: Animatable<Float, AnimationVector1D>) {
    // Both animations are started side by side without waiting for them.
    suspend fun run(scope: CoroutineScope) {
        scope.launch {
            formFadeIn(formFade)
        }
        scope.launch {
            formSlideIn(formSlide)
        }
    }
}
