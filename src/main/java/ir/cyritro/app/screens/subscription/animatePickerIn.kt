package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Slides the picker card into place and fades it in, both as 300ms timing animations.
 */
suspend fun CoroutineScope.animatePickerIn(
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
) {
    // Both animations run at the same time in the receiver's scope. The function returns without
    // waiting for them, so cancelling that scope stops both.
    launch { slide.animateTo(0f, rnTiming(300)) }
    launch { fade.animateTo(1f, rnTiming(300)) }
}
