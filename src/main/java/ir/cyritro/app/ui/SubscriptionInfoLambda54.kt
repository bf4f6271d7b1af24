/*
 * Acts either as a draw block that paints a loading indicator path from an animated state, or as a
 * frame callback that turns frame timestamps into a Transition's play time. The first constructor
 * fixes classId 0 with an infinite-transition state as target. The second fixes classId 1 with the
 * Transition itself. factor is handed to the draw helper in mode 0 and divides elapsed time in
 * mode 1.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.roundToLong

// Dispatches to a draw block or a transition frame callback, chosen by classId.
class SubscriptionInfoLambda54 : Function1<Any?, Any?> {
    val classId: Int
    val factor: Float
    val target: Any?

    constructor(factor: Float, state: InfiniteTransition.TransitionAnimationState<*, *>) {
        this.classId = 0
        this.factor = factor
        this.target = state
    }

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> drawLoadingIndicatorPath(factor, target as State<*>, p1 as DrawScope)
            else -> {
                // Advances the transition to the given frame time, scaled by the duration factor; skipped while seeking.
                val transition = target as Transition<*>
                val frameTimeNanos = p1 as Long
                val seeking = transition.isSeeking
                val state = transition.`startTimeNanos$delegate`
                if (!seeking) {
                    // Long.MIN_VALUE marks an unset start, so the first frame seen becomes time
                    // zero, and later frames measure from that stored start.
                    if (state.longValue == Long.MIN_VALUE) {
                        state.longValue = frameTimeNanos
                        (transition.transitionState.weakMemoryCache as ParcelableSnapshotMutableState<Boolean>)
                            .value = true
                    }
                    var playTimeNanos = frameTimeNanos - state.longValue
                    // A zero factor leaves elapsed time unscaled instead of dividing by zero, and
                    // the same zero test is passed to onFrame. With factor 0.5, 16,000,000 ns
                    // elapsed becomes 32,000,000 ns of play time.
                    if (factor != 0.0f) {
                        playTimeNanos = (playTimeNanos.toDouble() / factor).roundToLong()
                    }
                    transition.`_playTimeNanos$delegate`.longValue = playTimeNanos
                    transition.`onFrame$animation_core`(playTimeNanos, factor == 0.0f)
                }
                Unit
            }
        }
    }

    constructor(transition: Transition<*>, factor: Float) {
        this.classId = 1
        this.target = transition
        this.factor = factor
    }
}
