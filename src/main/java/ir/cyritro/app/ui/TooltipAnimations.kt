/*
 * Starts four enter animations in parallel, each in its own coroutine launched in the receiver
 * scope.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Runs the tooltip's enter animations side by side.
internal fun CoroutineScope.tooltipAnimations(
    backdropOpacity: Animatable<Float, *>,
    contentOpacity: Animatable<Float, *>,
    scale: Animatable<Float, *>,
    translateY: Animatable<Float, *>
) {
    // Each launch returns at once, so this function does not wait for any animation to finish.
    launch { backdropOpacity.animateTo(1f) }
    launch { contentOpacity.animateTo(1f) }
    launch { scale.animateTo(1f) }
    launch { translateY.animateTo(0f) }
}
