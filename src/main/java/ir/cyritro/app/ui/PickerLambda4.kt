/*
 * Holds the captured values for one of two composable bodies and forwards them when invoked. The
 * constructor used fixes classId: the text-first constructor sets 0 and routes to the picker row
 * target, and the flag-first one sets 1 and routes to the chips target. The generic slots value,
 * payload and extra mean different things in each variant, so invoke casts them back to the types
 * its constructor stored. Both targets receive the scope, composer and Int flags that the caller
 * passes in.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.ui.PickerR8Lambdas as PickerKt
import ir.cyritro.app.ui.PickerR8ChipsUI as ChipsUIKt

// Composable content shared by the picker row (classId 0) and the chips layout (classId 1).
class PickerLambda4 : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val classId: Int
    /**
     * Text for classId 0, a list of values for classId 1.
     */
    @JvmField val value: Any?
    @JvmField val firstFlag: Boolean
    @JvmField val secondFlag: Boolean
    @JvmField val items: List<*>?
    @JvmField val payload: Any?
    @JvmField val extra: Any?

    constructor(text: String?, firstFlag: Boolean, secondFlag: Boolean, items: List<*>?, option: PickerOption?,
            secondText: String?) {
        classId = 0
        value = text
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.items = items
        payload = option
        extra = secondText
    }

    /**
     * Any classId other than 0 takes the chips branch, which expects a BoxWithConstraintsScope
     * rather than a RowScope as its first argument.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (classId) {
            0 -> {
                val text = value as String?
                val option = payload as PickerOption?
                val secondText = extra as String?
                val scope = o as RowScope?
                val composer = o1 as Composer?
                val intValue = o2 as Int
                return PickerKt.`$r8$lambda$CkLtD7uEU8CUUDYI0qQZP2_gGrk`(text, firstFlag, secondFlag, items, option,
                    secondText, scope, composer, intValue)
            }
            else -> {
                // The slots are swapped relative to classId 0: extra holds the Int? number and
                // payload the callback, where classId 0 stored the second text and the option.
                val values = value as List<*>?
                val number = extra as Int?
                val callback = payload as Function1<*, *>?
                val scope = o as BoxWithConstraintsScope?
                val composer = o1 as Composer?
                val intValue = o2 as Int
                return ChipsUIKt.`$r8$lambda$OvLJYJ4QMoYja2zn8oXNMF2iDno`(firstFlag, items, values, secondFlag, number,
                    callback, scope, composer, intValue)
            }
        }
    }

    /**
     * Note the target's argument order differs from this constructor's: firstFlag, items, values,
     * secondFlag, number, then callback.
     */
    constructor(firstFlag: Boolean, items: List<*>?, values: List<*>?, secondFlag: Boolean, number: Int?,
            callback: Function1<*, *>?) {
        classId = 1
        this.firstFlag = firstFlag
        this.items = items
        value = values
        this.secondFlag = secondFlag
        extra = number
        payload = callback
    }
}
