/*
 * Forwards captured text, a click callback and two states to one of two functions when invoked.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState

/**
 * classId is passed straight in, so any value other than 0 picks the second function.
 */
class CustomTimePickerSyntheticLambda9(
    private val text: String,
    private val onClick: Function0<*>,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val classId: Int,
) : Function0<Any?>{
    override fun invoke(): Any? {
        when (classId) {
            0 -> return customTimePickerLambda9a(text, onClick,state,state1)
            else -> return customTimePickerLambda9b(text, onClick,state,state1)
        }
    }

}
