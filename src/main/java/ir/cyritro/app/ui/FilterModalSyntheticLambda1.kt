/*
 * Wraps a no-argument callback that calls filterModalSelectOption, subscriptionInfoStudentsAction
 * or appDatePickerConfirm, keeping its eight values in shared untyped slots. Each public
 * constructor fixes classId and stores its arguments in its own slot order; invoke reads them back
 * and casts them to rebuild the original argument list.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// The slots are shared between the lambda bodies; what each holds depends on classId.
class FilterModalSyntheticLambda1 private constructor(
    private val classId: Int,
    private val slot0: Any?,
    private val slot1: Any?,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val slotE: Any?,
    private val slot5: Any?,
    private val slot6: Any?,
    private val slot7: Any?
) : () -> Any? {
    /**
     * For classId 0, s goes to slot0, function to slot1, scope to slotE, function1 to slot5, and
     * the animatables to slot6 and slot7.
     */
    constructor(
        s: String,
        function: (Any?) -> Any?,
        state: MutableState<*>,
        state1: MutableState<*>,
        scope: CoroutineScope,
        function1: () -> Any?,
        animatable: Animatable<*, *>,
        animatable1: Animatable<*, *>
    ) : this(0, s, function, state, state1, scope, function1, animatable, animatable1)

    /**
     * For classId 1, students goes to slot0 and state2 to slot1; invoke passes slot1 fifth, so the
     * caller's order scope, state, students, state1, state2 comes back out.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        students: SubInfoStudents,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>
    ) : this(1, students, state2, state, state1, scope, state3, state4, state5)

    /**
     * For classId 2, state2 lands in slot0 and state3 in slotE; invoke puts them back as the fifth
     * and sixth arguments.
     */
    constructor(
        function: (Any?) -> Any?,
        function1: () -> Any?,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>
    ) : this(2, state2, function, state, state1, state3, function1, state4, state5)

    /**
     * The primary constructor is private, so classId is only 0, 1 or 2, and else serves classId 2
     * alone.
     */
    override fun invoke() = when (classId) {
        0 -> filterModalSelectOption(
            slot0 as String,
            slot1 as (Any?) -> Unit,
            state,
            state1,
            slotE as CoroutineScope,
            slot5 as () -> Unit,
            slot6 as Animatable<Float, *>,
            slot7 as Animatable<Float, *>
        )
        1 -> subscriptionInfoStudentsAction(
            slotE as CoroutineScope,
            state,
            slot0 as SubInfoStudents,
            state1,
            slot1 as MutableState<*>,
            slot5 as MutableState<*>,
            slot6 as MutableState<*>,
            slot7 as MutableState<*>
        )
        else -> appDatePickerConfirm(
            slot1 as (Any?) -> Unit,
            slot5 as () -> Unit,
            state,
            state1,
            slot0 as MutableState<*>,
            slotE as MutableState<*>,
            slot6 as MutableState<*>,
            slot7 as MutableState<*>
        )
    }
}
