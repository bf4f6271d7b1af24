/*
 * Captures one JsonElement and, on invoke(scope, composer, changed), renders it through one of
 * five composable bodies picked by classId. Classes 0, 1 and 3, and every value outside 0 to 3,
 * expect a RowScope as the first argument. Only class 2 expects a BoxScope.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import kotlinx.serialization.json.JsonElement

// Dispatches to one of several composable lambdas, chosen by classId.
class SubscriptionInfoLambda17(
    val classId: Int,
    val element: JsonElement,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                elementSummaryRow(element, scope, composer, changed)
            }
            1 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                modernTeacherCardRow(element, scope, composer, changed)
            }
            2 -> {
                // For class 2, p1 is cast to BoxScope, so passing a RowScope with this classId
                // throws ClassCastException.
                val scope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                elementSummaryBox(element, scope, composer, changed)
            }
            3 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                elementDetailRow(element, scope, composer, changed)
            }
            else -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                elementFooterRow(element, scope, composer, changed)
            }
        }
    }
}
