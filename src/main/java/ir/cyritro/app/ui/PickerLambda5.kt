/*
 * Wraps a no-argument action whose captured values depend on which constructor built it. The
 * five-argument constructor sets classId 3 and forwards a string plus four MutableStates to the
 * filter modal target. The animation constructor takes classId from its caller and forwards a
 * CoroutineScope, three Animatables and one MutableState to one of three picker targets. The slots
 * source, firstValue, secondValue and thirdValue are shared by both shapes, so invoke casts them
 * according to the branch taken.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import ir.cyritro.app.ui.PickerR8Lambdas as PickerKt
import ir.cyritro.app.ui.PickerR8FilterModal as FilterModalKt

// No-argument action; classIds 0-2 drive the picker animations, 3 belongs to the filter modal.
class PickerLambda5 : Function0<Any?> {
    /**
     * Values 0 to 2 select a picker animation target; any other value, including 3 from the string
     * constructor, reaches the else branch that expects the string layout.
     */
    @JvmField val classId: Int
    @JvmField val source: Any?
    @JvmField val state: MutableState<*>?
    @JvmField val firstValue: Any?
    @JvmField val secondValue: Any?
    @JvmField val thirdValue: Any?

    constructor(text: String?, state: MutableState<*>?, firstState: MutableState<*>?, secondState: MutableState<*>?,
            thirdState: MutableState<*>?) {
        classId = 3
        source = text
        this.state = state
        firstValue = firstState
        secondValue = secondState
        thirdValue = thirdState
    }

    /**
     * The three animation branches pass identical arguments in the same order; only the target
     * function differs.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> return PickerKt.`$r8$lambda$eI2LlqdAzMuntXz_iIlmx8bABHM`(source as CoroutineScope?,
                firstValue as Animatable<*, *>?, secondValue as Animatable<*, *>?, thirdValue as Animatable<*, *>?, state)
            1 -> return PickerKt.`$r8$lambda$GUXdxDL86sQeibB5Y8FS5JjdGXo`(source as CoroutineScope?,
                firstValue as Animatable<*, *>?, secondValue as Animatable<*, *>?, thirdValue as Animatable<*, *>?, state)
            2 -> return PickerKt.`$r8$lambda$y__cEav8ZiH1rF_EPApDZ0pWOy4`(source as CoroutineScope?,
                firstValue as Animatable<*, *>?, secondValue as Animatable<*, *>?, thirdValue as Animatable<*, *>?, state)
            else -> {
                val text = source as String?
                val firstState = firstValue as MutableState<*>?
                val secondState = secondValue as MutableState<*>?
                val thirdState = thirdValue as MutableState<*>?
                return FilterModalKt.`$r8$lambda$L6wAJF8Zsc6PlENIayJ8XNh1ol0`(text, state, firstState, secondState,
                    thirdState)
            }
        }
    }

    constructor(scope: CoroutineScope?, firstAnimatable: Animatable<*, *>?, secondAnimatable: Animatable<*, *>?,
            thirdAnimatable: Animatable<*, *>?, state: MutableState<*>?, classId: Int) {
        // classId is taken as given; nothing here limits it to 0 through 2.
        this.classId = classId
        source = scope
        firstValue = firstAnimatable
        secondValue = secondAnimatable
        thirdValue = thirdAnimatable
        this.state = state
    }
}
