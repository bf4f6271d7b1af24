package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming

/** Shrinks the button, restores it, then reports the pressed page. */
internal suspend fun allGalleriesPageButtonPress(
    scale: Animatable<Float, AnimationVector1D>,
    page: Int,
    onPress: (Int) -> Unit,
) {
    scale.animateTo(0.8f, rnTiming(100))
    scale.animateTo(1f, rnTiming(150))
    // Runs only after both animations finish; if the coroutine is cancelled mid-animation, onPress
    // is never called.
    onPress(page)
}
