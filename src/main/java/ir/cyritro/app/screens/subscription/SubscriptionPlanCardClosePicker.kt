/*
 * Closes the duration picker by sliding it to 300 and fading it to 0 at once, each with
 * rnTiming(250).
 */
package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * انیمیشن بستن شبکهٔ انتخاب مدت.
 */
internal fun closePicker(
    coroutineScope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>
): Job {
    coroutineScope.launch { slide.animateTo(300.0f, rnTiming(250)) }
    // Only the fade's Job is returned, so callers can wait on or cancel the fade but not the
    // slide.
    return coroutineScope.launch { fade.animateTo(0.0f, rnTiming(250)) }
}
