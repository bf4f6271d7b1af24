/*
 * Builds Compose animation specs that imitate React Native behaviour: a mirrored bezier easing
 * drives timing tweens, and RN tension and damping map onto spring parameters.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import kotlin.math.sqrt

/** جادوی RN: Easing.bezier(0.42, 0, 1, 1) در حالت inOut */
val RNTimingEasing = run {
    val bezier = CubicBezierEasing(0.42f, 0f, 1f, 1f)
    // Each half replays the bezier on doubled time, the second half mirrored, so both halves meet
    // at 0.5 when t is 0.5.
    Easing { t ->
        if (t < 0.5f) bezier.transform(t * 2f) / 2f
        else 1f - bezier.transform((1f - t) * 2f) / 2f
    }
}

/** Converts RN-style tension/damping values into a Compose spring's stiffness and damping ratio. */
fun rnSpring(tension: Float, damping: Float): FiniteAnimationSpec<Float> {
    // Tension 30 gives stiffness 194, and tension 40 gives 230.2.
    val stiffness = 194f + (tension - 30f) * 3.62f
    // Damping 8 with stiffness 194 gives 25 / 27.86, a ratio near 0.9.
    val dampingRatio = (25f + (damping - 8f) * 3f) / (2f * sqrt(stiffness))
    return spring(dampingRatio = dampingRatio, stiffness = stiffness)
}

fun <T> rnTiming(duration: Int): FiniteAnimationSpec<T> =
    tween(durationMillis = duration, easing = RNTimingEasing)
