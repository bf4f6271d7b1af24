/*
 * Dispatches a one-argument callback to one of three targets by classId, passing the captured
 * function along with the argument cast to String, Int or List; classId 0 and 1 are matched
 * exactly, and every other value goes to the image input target.
 */
package ir.cyritro.app.ui

import ir.cyritro.app.ui.PickerR8Lambdas as PickerKt
import ir.cyritro.app.ui.PickerR8AppDatePicker as AppDatePickerKt
import ir.cyritro.app.ui.PickerR8ImageInput as ImageInputKt

// Single-argument callback whose body is chosen by classId.
class PickerLambda26(@JvmField val function: Function1<*, *>?, @JvmField val classId: Int) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (classId) {
            0 -> return PickerKt.`$r8$lambda$_QlTTnXXykDDfUuZ_cNgndImD4A`(function, o as String?)
            1 -> {
                // Unboxing cast: with classId 1 the argument must be a non-null Int before the
                // date picker target is reached.
                val intValue = o as Int
                return AppDatePickerKt.`$r8$lambda$DxfXB9sRSTF6lwsl_pfn5FKCT1U`(function, intValue)
            }
            else -> return ImageInputKt.`$r8$lambda$Kbt3bjkQibBgY8re9_D6MbBonKc`(function, o as List<*>?)
        }
    }
}
