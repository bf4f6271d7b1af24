/*
 * One-argument callback: classId 0 casts the input to String for the text handler, and any other
 * classId casts it to PickerOption for an option handler, each given both states.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState

class FilterModalSyntheticLambda3(
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val classId: Int
) : (Any?) -> Any? {
    override fun invoke(o: Any?) = when (classId) {
        0 -> filterModalTextChanged(state, state1, o as String)
        1 -> filterModalFirstOptionPicked(state, state1, o as PickerOption)
        else -> filterModalSecondOptionPicked(state, state1, o as PickerOption)
    }
}
