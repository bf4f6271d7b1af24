/*
 * Moves the delete modal's slide and backdrop values toward shown or hidden together, each in its
 * own child coroutine of the receiver scope, so the call returns without waiting for either to
 * finish.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Animates the delete confirmation modal's slide and backdrop in parallel:
 * to 1 over 300 ms when it is visible, back to 0 over 250 ms otherwise.
 */
suspend fun CoroutineScope.deleteModalAnimations(
    deleteModalVisible: MutableState<Boolean>,
    deleteModalSlideAnim: Animatable<Float, AnimationVector1D>,
    deleteModalBackdropAnim: Animatable<Float, AnimationVector1D>,
) {
    // Visibility is read once per call, so the caller must call again after each change; animateTo
    // interrupts a running animation, so a reversal starts from the current value.
    if (deleteModalVisible.value) {
        launch {
            deleteModalSlideAnim.animateTo(
                targetValue = 1f,
                animationSpec = rnTiming(duration = 300),
            )
        }
        launch {
            deleteModalBackdropAnim.animateTo(
                targetValue = 1f,
                animationSpec = rnTiming(duration = 300),
            )
        }
    } else {
        launch {
            deleteModalSlideAnim.animateTo(
                targetValue = 0f,
                animationSpec = rnTiming(duration = 250),
            )
        }
        launch {
            deleteModalBackdropAnim.animateTo(
                targetValue = 0f,
                animationSpec = rnTiming(duration = 250),
            )
        }
    }
}
