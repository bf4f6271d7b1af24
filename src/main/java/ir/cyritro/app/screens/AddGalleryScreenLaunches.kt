/*
 * Starts the gallery icon's entrance animations in the caller's coroutine scope, running the fade
 * and the slide as two concurrent child coroutines.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchGalleryIconAnimations(
    iconFade: Animatable<Float, AnimationVector1D>,
    iconSlide: Animatable<Float, AnimationVector1D>,
) {
    launch { animateGalleryIconFade(iconFade) }
    launch { iconSlide.animateTo(0f, rnTiming(600)) }
}
