/*
 * Starts the slide and opacity animations of the image upload modal in parallel, each in its own
 * child coroutine of the receiver scope, with the targets chosen by the current visibility flag.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.imageUploadModalAnimations(
    modalVisibleState: MutableState<Boolean>,
    modalSlideAnim: Animatable<Float, AnimationVector1D>,
    modalOpacityAnim: Animatable<Float, AnimationVector1D>
) {
    // Showing animates the offset to 0 and opacity to 1 with rnTiming(300), while hiding animates
    // them to 300 and 0 with rnTiming(250). The function returns once both are launched, without
    // waiting for them to finish.
    if (modalVisibleState.value) {
        launch {
            modalSlideAnim.animateTo(0.0f, rnTiming(300))
        }
        launch {
            modalOpacityAnim.animateTo(1.0f, rnTiming(300))
        }
    } else {
        launch {
            modalSlideAnim.animateTo(300.0f, rnTiming(250))
        }
        launch {
            modalOpacityAnim.animateTo(0.0f, rnTiming(250))
        }
    }
}
