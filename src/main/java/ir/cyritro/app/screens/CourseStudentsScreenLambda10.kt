/*
 * Packs the captured values of one of four screen callbacks into ten shared slots plus classId
 * and, when invoked, forwards them to the matching screen function. Each public constructor fixes
 * classId and stores its arguments in fixed slots. invoke switches on classId, casts each slot
 * back to its type and calls the target in that constructor's parameter order. Slot names such as
 * loadingState or animatable say nothing about what a slot holds for a given classId.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import kotlinx.coroutines.CoroutineScope

// Shared callback for several screens; classId picks the target, each constructor fixes its own classId.
class CourseStudentsScreenLambda10 private constructor(
    private val classId: Int,
    private val scope: CoroutineScope,
    private val primaryState: MutableState<*>,
    private val animatable: Any?,
    private val value: Any?,
    private val secondaryState: MutableState<*>,
    private val loadingState: MutableState<*>,
    private val flagState: MutableState<*>,
    private val toggleState: MutableState<*>,
    private val dataState: Any?,
    private val extraState: Any?
) : Function0<Any> {

    /**
     * classId 2: the four animatables are spread over dataState, extraState, animatable and value,
     * and branch 2 reads them back in that order, so the target receives them as animatable,
     * animatable1, animatable2, animatable3.
     */
    constructor(
        state: MutableState<*>,
        state1: MutableState<*>,
        scope: CoroutineScope,
        animatable: Animatable<Float, AnimationVector1D>,
        animatable1: Animatable<Float, AnimationVector1D>,
        state2: MutableState<*>,
        animatable2: Animatable<Float, AnimationVector1D>,
        animatable3: Animatable<Float, AnimationVector1D>,
        state3: MutableState<*>,
        state4: MutableState<*>
    ) : this(2, scope, state, animatable2, animatable3, state1, state2, state3, state4, animatable, animatable1)

    /**
     * classId 1: integer goes to dataState and the ToastState to value, while the two animatables
     * are stored swapped (animatable in extraState, animatable1 in animatable) and branch 1 swaps
     * them back.
     */
    constructor(
        integer: Int?,
        scope: CoroutineScope,
        state: MutableState<*>,
        animatable: Animatable<Float, AnimationVector1D>,
        animatable1: Animatable<Float, AnimationVector1D>,
        state1: MutableState<*>,
        state2: ToastState,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>
    ) : this(1, scope, state, animatable1, state2, state1, state3, state4, state5, integer, animatable)

    /**
     * classId 0: data sits in the animatable slot and l in value, while state5 and state6 go to
     * dataState and extraState.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        data: UserData?,
        l: Long?,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
        state6: MutableState<*>
    ) : this(0, scope, state, data, l, state1, state2, state3, state4, state5, state6)

    /**
     * classId 3: integer sits in the animatable slot and state7 in value, so the else branch reads
     * state7 back from value as the last argument.
     */
    constructor(
        scope: CoroutineScope,
        integer: Int?,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
        state6: MutableState<*>,
        state7: MutableState<*>
    ) : this(3, scope, state, integer, state7, state1, state2, state3, state4, state5, state6)

    /**
     * Returns whatever the selected target returns. The generic part of each cast is unchecked,
     * but a slot holding the wrong class throws ClassCastException, so a constructor's slot
     * mapping and its branch must always be changed together.
     */
    override fun invoke(): Any {
        // Only 0, 1 and 2 are matched explicitly, and every other classId falls to else. Since the
        // primary constructor is private, that classId can only be 3.
        return when (classId) {
            0 -> {
                // Nullable casts let a null UserData or Long pass straight through to the target.
                val data = animatable as UserData?
                val l = value as Long?
                val state = dataState as MutableState<*>
                val state1 = extraState as MutableState<*>
                // Argument order reproduces the third constructor's parameters: scope, state,
                // data, l, then state1 through state6.
                CourseStudentsScreenKt.`$r8$lambda$GZdASOMh7oCivuMsWL_FFrPUqx0`(
                    scope,
                    primaryState,
                    data,
                    l,
                    secondaryState,
                    loadingState,
                    flagState,
                    toggleState,
                    state,
                    state1
                )
            }
            1 -> {
                // Example: built with the second constructor, the call below passes integer,
                // scope, state, animatable, animatable1, state1, the ToastState, state3, state4,
                // state5, which is exactly that constructor's order.
                val integer = dataState as Int?
                val animatable1 = extraState as Animatable<Float, AnimationVector1D>
                val animatable2 = animatable as Animatable<Float, AnimationVector1D>
                val state = value as ToastState
                val state1 = flagState
                val state2 = toggleState
                ManageGalleryItemsScreenKt.`$r8$lambda$OPxiUGiVBy4r5_f1sDCV_xvGt_c`(
                    integer,
                    scope,
                    primaryState,
                    animatable1,
                    animatable2,
                    secondaryState,
                    state,
                    loadingState,
                    state1,
                    state2
                )
            }
            2 -> {
                val animatable1 = dataState as Animatable<Float, AnimationVector1D>
                val animatable2 = extraState as Animatable<Float, AnimationVector1D>
                val animatable3 = animatable as Animatable<Float, AnimationVector1D>
                val animatable4 = value as Animatable<Float, AnimationVector1D>
                val state = flagState
                val state1 = toggleState
                ManageGalleryItemsScreenKt.`$r8$lambda$psMAn3llUM063IA4nR_5x80Pezw`(
                    primaryState,
                    secondaryState,
                    scope,
                    animatable1,
                    animatable2,
                    loadingState,
                    animatable3,
                    animatable4,
                    state,
                    state1
                )
            }
            else -> {
                // In this branch the animatable slot holds an Int? and value holds a MutableState.
                val integer = animatable as Int?
                val state = dataState as MutableState<*>
                val state1 = extraState as MutableState<*>
                val state2 = value as MutableState<*>
                // Arguments come out as scope, integer, state, then state1 through state7,
                // matching the fourth constructor.
                PortfolioDetailScreenKt.`$r8$lambda$wehExMcVAcGroZOU58fUeykhIU8`(
                    scope,
                    integer,
                    primaryState,
                    secondaryState,
                    loadingState,
                    flagState,
                    toggleState,
                    state,
                    state1,
                    state2
                )
            }
        }
    }
}
