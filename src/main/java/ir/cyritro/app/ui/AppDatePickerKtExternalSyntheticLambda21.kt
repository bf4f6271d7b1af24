/*
 * Binds a list and a selected-index state to one of four per-index callbacks. invoke casts its
 * argument to Int, so any other type throws, then dispatches on classId.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState

// Shared lambda class: classId selects which body runs.
class AppDatePickerKtExternalSyntheticLambda21(
    private val target: List<Any>,
    private val selectedIndex: MutableState<Int>,
    private val classId: Int
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val i = p as Int
        when(classId) {
            0 -> return isDateIndexSelected(target, selectedIndex, i)
            1 -> return onDateIndexClicked(target, selectedIndex, i)
            2 -> return onDateIndexLongClicked(target, selectedIndex, i)
        }
        // Every classId outside 0 to 2 falls through to isDateIndexEnabled.
        return isDateIndexEnabled(target, selectedIndex, i)
    }
}
