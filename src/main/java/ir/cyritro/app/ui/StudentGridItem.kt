/*
 * Renders a SubInfoStudentCard for each grid index from the items list, and on click passes the
 * shared selection and drawer states with that student to handleCardPress.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonElement

class StudentGridItem(
    private val items: List<Any>,
    private val selectedStudent: MutableState<JsonElement?>,
    private val drawerVisible: MutableState<Boolean>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Every item must be a JsonElement, or this cast throws a ClassCastException.
        val student = items[index] as JsonElement
        SubInfoStudentCard(
            element      = student,
            index        = index,
            onClick      = {
                handleCardPress(selectedStudent, drawerVisible, student)
            },
        )
    }
}
