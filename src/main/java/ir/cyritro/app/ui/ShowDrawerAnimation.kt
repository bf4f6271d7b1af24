package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.coroutineScope

internal suspend fun showDrawerAnimation(
    wasShowing: Boolean,
    slideAnim: Animatable<Float, *>,
    screenHeight: Float,
    opacityAnim: Animatable<Float, *>,
) {
    // Only a hidden drawer restarts off-screen and transparent; a showing one animates from its
    // current state.
    if (!wasShowing) {
        slideAnim.snapTo(screenHeight)
        opacityAnim.snapTo(0f)
    }
    coroutineScope {
        showDrawerContent(slideAnim, opacityAnim)
    }
}
