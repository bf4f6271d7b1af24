/*
 * Captures a scope, two float animations, a float and a boolean state, and forwards them all to
 * one of two animation functions when invoked.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// classId picks which animation lambda runs; both take the same captured values.
class CustomTimePickerSyntheticLambda6 private constructor(
    private val scope: CoroutineScope,
    private val anim1: Animatable<Float, AnimationVector1D>,
    private val floatValue: Float,
    private val anim2: Animatable<Float, AnimationVector1D>,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : Function0<Any?>{

    /**
     * Ending with state tells this overload apart from the next one; classId becomes 1.
     */
    constructor(
        scope: CoroutineScope,
        anim1: Animatable<Float, AnimationVector1D>,
        floatValue: Float,
        anim2: Animatable<Float, AnimationVector1D>,
        state: MutableState<Boolean>,
    ) : this(scope, anim1, floatValue, anim2, state, 1)

    /**
     * Same types as above but state comes second; this ordering selects classId 0.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        anim1: Animatable<Float, AnimationVector1D>,
        floatValue: Float,
        anim2: Animatable<Float, AnimationVector1D>,
    ) : this(scope, anim1, floatValue, anim2, state, 0)

    /**
     * The private primary constructor limits classId to 0 or 1, and the result is whatever the
     * chosen function returns.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> return customTimePickerAnimation0(scope, anim1,floatValue, anim2, state)
            else -> return customTimePickerAnimation1(scope, anim1, floatValue, anim2, state)
        }
    }


}
