package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FormEntranceAnimation(private val formFade: Animatable<Float, *>, private val formSlide: Animatable<Float, *>) {
    // Both animations are started side by side without waiting for them.
    suspend fun run(scope: CoroutineScope) {
        // run returns once both coroutines are launched; cancelling scope also cancels both
        // animations.
        scope.launch {
            formFadeAnimation(formFade)
        }
        scope.launch {
            formSlideAnimation(formSlide)
        }
    }
}
