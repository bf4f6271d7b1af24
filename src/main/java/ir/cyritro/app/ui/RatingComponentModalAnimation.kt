package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.coroutineScope

/**
 * Both animations run in parallel in this scope, and the function returns without waiting for
 * either to finish.
 */
private fun CoroutineScope.animateModal(
    modalBackdropAnim: Animatable<Float, AnimationVector1D>,
    modalSlideAnim: Animatable<Float, AnimationVector1D>
) {
    launch { animateBackdrop(modalBackdropAnim) }
    launch { modalSlideAnim.animateTo(1f, tween(300, easing = RNEaseInOut)) }
}

// Fades the backdrop in over 300 ms, the same timing as the sheet's slide.
private suspend fun animateBackdrop(modalBackdropAnim: Animatable<Float, AnimationVector1D>) {
    modalBackdropAnim.animateTo(1f, tween(300))
}

// Opens the rating sheet: marks it shown and runs both enter animations.
@Suppress("UNCHECKED_CAST")
internal fun showRatingModal(
    scope: CoroutineScope,
    modalBackdropAnim: Animatable<Float, AnimationVector1D>,
    modalSlideAnim: Animatable<Float, AnimationVector1D>,
    modalState: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") ratingState: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") optionState: MutableState<*>
) {
    (modalState as MutableState<Boolean>).value = true
    scope.animateModal(modalBackdropAnim, modalSlideAnim)
}

// Closes the rating sheet. The state is cleared only once both exit animations have ended, so the
// sheet keeps its content while it slides out.
@Suppress("UNCHECKED_CAST")
internal fun hideRatingModal(
    scope: CoroutineScope,
    modalBackdropAnim: Animatable<Float, AnimationVector1D>,
    modalSlideAnim: Animatable<Float, AnimationVector1D>,
    modalState: MutableState<*>,
    ratingState: MutableState<*>,
    optionState: MutableState<*>
) {
    scope.launch {
        coroutineScope {
            launch { modalBackdropAnim.animateTo(0f, tween(300)) }
            launch { modalSlideAnim.animateTo(0f, tween(300, easing = RNEaseInOut)) }
        }
        (modalState as MutableState<Boolean>).value = false
        (ratingState as MutableState<Double>).value = 0.0
        (optionState as MutableState<Map<String, Double>>).value = emptyMap()
    }
}
