/*
 * Adapts two composable bodies to one three-argument function object. The caller passes a layout
 * scope, the Composer and the changed Int, and invoke casts them and forwards them with the
 * captured text and students.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

// Dispatches to one of several composable lambdas, chosen by classId.
class SubscriptionInfoLambda0(
    val text: String,
    val students: SubInfoStudents,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                subInfoStudentsRowContent(text, students, scope, composer, changed)
            }
            else -> {
                // Any classId other than 0 lands here, so p1 must then be a BoxScope or the cast
                // throws ClassCastException.
                val scope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                subInfoStudentsBoxContent(text, students, scope, composer, changed)
            }
        }
    }
}
