package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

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

/**
 * Slides the drawer to its resting offset and fades it in, both at once, as MenuModal opens its
 * sheet.
 */
private fun CoroutineScope.showDrawerContent(slideAnim: Animatable<Float, *>, opacityAnim: Animatable<Float, *>) {
    launch { slideAnim.animateTo(0f) }
    launch { opacityAnim.animateTo(1f) }
}
