/*
 * Launches the action backdrop and slide animations in parallel, each toward 1f with
 * rnTiming(300), returning without waiting.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.animateActionIn(
    actionBackdrop: Animatable<Float, *>,
    actionSlide: Animatable<Float, *>
) {
    launch {
        actionBackdrop.animateTo(1f, rnTiming(300))
    }
    launch {
        actionSlide.animateTo(1f, rnTiming(300))
    }
}
