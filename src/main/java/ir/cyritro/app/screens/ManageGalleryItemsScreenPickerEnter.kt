/*
 * Launches the picker slide toward 0f and the opacity toward 1f concurrently, both with
 * rnTiming(300), without suspending the caller.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.animatePickerIn(
    pickerSlide: Animatable<Float, *>,
    pickerOpacity: Animatable<Float, *>
) {
    launch {
        pickerSlide.animateTo(0f, rnTiming(300))
    }
    launch {
        pickerOpacity.animateTo(1f, rnTiming(300))
    }
}
