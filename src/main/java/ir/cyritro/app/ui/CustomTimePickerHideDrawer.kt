/*
 * Slides the drawer down to screen height and fades it out together, then clears the picker flag.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun hideDrawerAnimations(
    slideAnim: Animatable<Float, AnimationVector1D>,
    screenHeight: Float,
    opacityAnim: Animatable<Float, AnimationVector1D>,
    showPicker: MutableState<Boolean>,
) {
    coroutineScope {
        launch { slideAnim.animateTo(screenHeight, rnTiming(250)) }
        launch { opacityAnim.animateTo(0f, rnTiming(250)) }
    }
    // Reached only after coroutineScope waits for both animations to finish; cancellation skips
    // it.
    showPicker.value = false
}
