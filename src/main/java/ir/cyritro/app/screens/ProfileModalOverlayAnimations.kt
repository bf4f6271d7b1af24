package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnSpring
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Opening animation of the profile modal: springs the sheet into place
 * while fading it in, both running at the same time.
 */
suspend fun CoroutineScope.animateProfileModalOverlay(
    slide: Animatable<Float, AnimationVector1D>,
    opacity: Animatable<Float, AnimationVector1D>,
) {
    // Both run in the caller's scope, so this returns before they finish, and cancelling that
    // scope stops both.
    launch { slide.animateTo(0f, rnSpring(100f, 8f)) }
    launch { opacity.animateTo(1f, rnTiming(200)) }
}
