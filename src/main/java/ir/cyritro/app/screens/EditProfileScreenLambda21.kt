/*
 * Builds per-frame callbacks for a graphics layer and for decay and scroll animations. The two
 * step lambdas keep the last applied value in the shared Ref.FloatRef result, so each frame passes
 * on only the change since the previous frame. They stop the running animation with
 * cancelAnimation.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import coil3.util.`animateDecay$consumeDelta`
import coil3.util.coerceToTarget
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/** Graphics layer block driven by two animatables, a float and a state. */
fun editProfileStateLayerBlock(
    firstAnimatable: Animatable<Float, AnimationVector1D>,
    secondAnimatable: Animatable<Float, AnimationVector1D>,
    value: Float,
    state: State<*>,
): GraphicsLayerScope.() -> Unit = {
    editProfileStateGraphicsLayer(firstAnimatable, secondAnimatable, value, state, this)
}

/** Decay step that consumes deltas and stops once the animated value reaches [target]. */
fun decayToTargetStep(
    target: Float,
    result: Ref.FloatRef,
    scope: ScrollScope,
    onDelta: (Float) -> Unit,
): AnimationScope<Float, AnimationVector1D>.() -> Unit = {
    if (abs(value) >= abs(target)) {
        // Once the value's magnitude reaches target's, it goes through coerceToTarget before the
        // final delta is taken.
        val clampedValue = coerceToTarget(value, target)
        `animateDecay$consumeDelta`(this, scope, onDelta, clampedValue - result.element)
        // This ends the decay after the last delta, and result still records the coerced value.
        cancelAnimation()
        result.element = clampedValue
    } else {
        // Below target, only the change since the last frame is consumed; e.g. result 10 and value
        // 14 pass on 4, then result becomes 14.
        `animateDecay$consumeDelta`(this, scope, onDelta, value - result.element)
        result.element = value
    }
}

/** Animation step that scrolls toward [target] and stops when the scroll is cut short. */
fun scrollToTargetStep(
    target: Float,
    result: Ref.FloatRef,
    scope: ScrollScope,
    onScrolled: (Float) -> Unit,
): AnimationScope<Float, AnimationVector1D>.() -> Unit = {
    val clampedValue = coerceToTarget(value, target)
    val delta = clampedValue - result.element
    val scrolled = try {
        // scrollBy returns how much of delta was actually consumed, which can be less than delta.
        scope.scrollBy(delta)
    } catch (e: CancellationException) {
        // A cancelled scroll ends the animation and counts as nothing scrolled.
        cancelAnimation()
        0.0f
    }
    onScrolled(scrolled)
    if (abs(delta - scrolled) > 0.5f || clampedValue != value) {
        // Stops when over 0.5 of delta went unconsumed (delta 10, scrolled 9) or coerceToTarget
        // changed the value.
        cancelAnimation()
    }
    result.element += scrolled
}
