/*
 * Adapts two callbacks into a RowScope composable body. classId picks the target: 0 gives
 * datePickerButtonsRow, 1 gives timePickerButtonsRow, and any other value gives
 * imageUploadButtonsRow, each receiving the row scope, Composer and int.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class AppDatePickerLambda6(
    private val first: () -> Any?,
    private val second: () -> Any?,
    private val classId: Int,
) : Function3<RowScope, Composer, Int, Any?> {
    override fun invoke(p1: RowScope, p2: Composer, p3: Int): Any? {
        return when (classId) {
            0 -> datePickerButtonsRow(first, second, p1, p2, p3)
            1 -> timePickerButtonsRow(first, second, p1, p2, p3)
            else -> imageUploadButtonsRow(first, second, p1, p2, p3)
        }
    }
}
