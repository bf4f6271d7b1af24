/*
 * Brings a dialog in by launching three animations in the caller's scope: a spring slide to 0, a
 * 200ms fade to 1, and a spring scale to 1 that starts 100ms later.
 */
package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnSpring
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns as soon as the three coroutines are launched, without waiting for the animations to
 * finish.
 */
suspend fun CoroutineScope.animateSuccessDialogIn(
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    scale: Animatable<Float, AnimationVector1D>,
) {
    launch { slide.animateTo(0f, rnSpring(100f, 8f)) }
    launch { fade.animateTo(1f, rnTiming(200)) }
    // The scale animation starts slightly after the slide and fade.
    launch {
        delay(100)
        scale.animateTo(1f, rnSpring(100f, 8f))
    }
}
