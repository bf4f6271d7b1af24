/*
 * Bundles the values shared by several action sheets: a visibility flag, the JsonElement being
 * acted on, a dismiss callback, an action callback and a flag word. On invoke(composer, changed),
 * it hands all of them unchanged to one of five sheet bodies selected by classId. Only the
 * Composer and the changed Int come from the caller. Everything else is fixed at construction in
 * vals, so showing different values needs a new instance.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.coursestudents.detailActionSheetLambda
import ir.cyritro.app.screens.coursestudents.studentActionSheetLambda
import kotlinx.serialization.json.JsonElement

// Dispatches to one of several composable lambdas, chosen by classId.
class SubscriptionInfoLambda4(
    val visible: Boolean,
    val element: JsonElement,
    val onDismiss: Function0<*>,
    val onAction: Function1<*, *>,
    val changedFlags: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                personActionSheetLambda(visible, element, onDismiss, onAction, changedFlags, composer, changed)
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                detailActionSheetLambda(visible, element, onDismiss, onAction, changedFlags, composer, changed)
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                studentActionSheetLambda(visible, element, onDismiss, onAction, changedFlags, composer, changed)
            }
            3 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                confirmActionSheetLambda(visible, element, onDismiss, onAction, changedFlags, composer, changed)
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                optionsActionSheetLambda(visible, element, onDismiss, onAction, changedFlags, composer, changed)
            }
        }
    }
}
