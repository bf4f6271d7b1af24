package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
