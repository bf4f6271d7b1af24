/*
 * Can be built once as a scrollable state's delta callback and still follow callback changes. Each
 * invoke reads latestOnDelta at call time, casts it to (Float) -> Float, calls it with the delta
 * and returns what it consumed. Updating the State object is enough to swap the behaviour, with no
 * new instance.
 */
package ir.cyritro.app.screens.mag

import androidx.compose.runtime.State

/**
 * The delta callback of a scrollable state that is built once: each delta goes to the newest
 * callback held in latestOnDelta, and what that callback consumed is returned.
 */
class MagBlogImageStateLambda(
    private val kind: Int,
    private val latestOnDelta: State<Function1<*, *>>,
) : (Float) -> Float {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(delta: Float): Float = (latestOnDelta.value as (Float) -> Float)(delta)
}
