/*
 * Runs a modal's enter or exit animation and suspends until both the slide and backdrop animations
 * finish. On enter, it marks the modal rendered, waits one frame, and then animates both in
 * parallel. On exit, it animates both out in parallel and only afterwards clears the rendered,
 * logout-modal and support-tooltip flags.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun modalVisibilityEffect(
    visible: Boolean,
    modalSlideAnim: Animatable<Float, AnimationVector1D>,
    height: Float,
    isRenderedState: MutableState<Boolean>,
    modalBackdropAnim: Animatable<Float, AnimationVector1D>,
    showLogoutModalState: MutableState<Boolean>,
    showSupportTooltipState: MutableState<Boolean>
) {
    if (visible) {
        val wasRendered = isRenderedState.value
        // Only a fresh render starts offscreen at height, while an already rendered modal resumes
        // from its current offset.
        if (!wasRendered) {
            modalSlideAnim.snapTo(height)
        }
        isRenderedState.value = true
        // Wait for the next frame before animating in
        androidx.compose.runtime.withFrameNanos { }
        coroutineScope {
            launch { modalSlideAnimation(modalSlideAnim) }
            launch {
                modalBackdropAnim.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(durationMillis = 150, easing = modalTimingEasing)
                )
            }
        }
    } else {
        // coroutineScope returns only after both launches complete, so the flags below clear after
        // the slower 220 ms slide.
        coroutineScope {
            launch {
                modalSlideAnim.animateTo(
                    targetValue = height,
                    animationSpec = tween(durationMillis = 220, easing = modalTimingEasing)
                )
            }
            launch {
                modalBackdropAnim.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis = 160, easing = modalTimingEasing)
                )
            }
        }
        isRenderedState.value = false
        showLogoutModalState.value = false
        showSupportTooltipState.value = false
    }
}
