/*
 * Stores a flag, two callbacks, a list and an index, then forwards them with the Composer and int
 * to one of two functions. classId 0 picks datePickerSheetContent, and any other value picks
 * datePickerSheetRestart.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer

class AppDatePickerLambda7(
    private val flag: Boolean,
    private val first: () -> Any?,
    private val second: (Any?) -> Any?,
    private val items: List<Any?>,
    private val index: Int,
    private val classId: Int,
) : Function2<Composer, Int, Any?> {
    override fun invoke(p1: Composer, p2: Int): Any? {
        return when (classId) {
            0 -> datePickerSheetContent(flag, first, second, items, index, p1, p2)
            else -> datePickerSheetRestart(flag, first, second, items, index, p1, p2)
        }
    }
}
