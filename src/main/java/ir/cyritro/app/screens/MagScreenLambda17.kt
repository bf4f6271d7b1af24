/*
 * Wraps three kinds of single-argument work in one function object: magazine list content, profile
 * list content, or one animation frame. Each public constructor fixes classId (0 for the magazine
 * list, 1 for the animation frame, 2 for the profile list) and packs its arguments into the shared
 * first, second, third, value and callback slots. invoke must read those slots back in exactly the
 * order the constructor filled them, because a mismatch only shows up as a failed cast when the
 * lambda runs.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animation
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.screens.mag.MagBlogPostsState
import kotlin.jvm.internal.Ref

/**
 * Shared single-argument lambda: builds the magazine or profile list content, or runs one
 * animation frame with the captured duration scale, depending on [classId].
 */
class MagScreenLambda17 private constructor(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val value: Float,
    @JvmField val third: Any?,
    @JvmField val callback: Function1<*, *>?
) : Function1<Any?, Any?> {

    /**
     * Profile list: items go to first, user data to second and the two-argument function to third.
     * Its classId of 2 reaches the else branch of invoke.
     */
    constructor(
        items: List<*>?,
        value: Float,
        callback: Function1<*, *>?,
        data: UserData?,
        function: Function2<*, *, *>?
    ) : this(2, items, data, value, function, callback)

    /**
     * Magazine list: items, posts state and shape fill first, second and third, in that order.
     */
    constructor(
        items: List<*>?,
        postsState: MagBlogPostsState?,
        value: Float,
        shape: RoundedCornerShape?,
        callback: Function1<*, *>?
    ) : this(0, items, postsState, value, shape, callback)

    /**
     * Animation frame: the ref holding the scope goes to first, the animation to second and the
     * state to third, and value becomes the scale passed to the frame call.
     */
    constructor(
        ref: Ref.ObjectRef<*>?,
        value: Float,
        animation: Animation<*, *>?,
        state: AnimationState<*, *>?,
        callback: Function1<*, *>?
    ) : this(1, ref, animation, value, state, callback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> MagScreenKt.`$r8$lambda$ir3KurgtE8E2CKPLJh56VetsFSo`(
                first as List<*>?,
                second as MagBlogPostsState?,
                value,
                third as RoundedCornerShape?,
                callback,
                p1 as LazyListScope?
            )
            // Here p1 is the frame time in nanoseconds, and the cast to a non-null Long throws if
            // the caller passes null.
            1 -> {
                val ref = first as Ref.ObjectRef<*>
                val animation = second as Animation<Any?, AnimationVector>?
                val state = third as AnimationState<Any?, AnimationVector>?
                val frameTimeNanos = p1 as Long
                // The scope is read from ref.element on each call rather than at construction, so
                // the frame always uses whatever the ref holds at that moment; a null element
                // makes this cast throw.
                val scope = ref.element as AnimationScope<Any?, AnimationVector>
                ArcSplineKt.doAnimationFrameWithScale(
                    scope,
                    frameTimeNanos,
                    value,
                    animation,
                    state,
                    callback as Function1<AnimationScope<Any?, AnimationVector>, Unit>?
                )
                // The when expression needs a value for this branch, so Unit is returned after the
                // frame runs.
                Unit
            }
            else -> ProfileScreenKt.`$r8$lambda$n0PpGShfnaPL40mibbfv0VKt9e8`(
                first as List<*>?,
                value,
                callback,
                second as UserData?,
                third as Function2<*, *, *>?,
                p1 as LazyListScope?
            )
        }
    }
}
