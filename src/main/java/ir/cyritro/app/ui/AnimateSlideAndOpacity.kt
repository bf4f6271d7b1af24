/*
 * Runs a spring slide toward offset 0 and a 300 ms fade toward full opacity at the same time.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun animateSlideAndOpacity(
    slideAnim: Animatable<Float, AnimationVector1D>,
    opacityAnim: Animatable<Float, AnimationVector1D>,
) {
    // coroutineScope waits for both children, so the caller resumes only after the slower
    // animation ends.
    coroutineScope {
        launch { slideAnim.animateTo(0f, rnSpring(65f, 11f)) }
        launch { opacityAnim.animateTo(1f, rnTiming(300)) }
    }
}
