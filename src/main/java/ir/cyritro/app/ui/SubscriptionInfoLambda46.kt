/*
 * Carries an action callback, a coroutine scope, an Animatable and a MutableState into a RowScope
 * content slot. invoke casts the row scope, Composer and changed Int, then passes everything to
 * the subscription sheet actions for classId 0 or the student sheet actions otherwise.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.coursestudents.studentSheetActions
import kotlinx.coroutines.CoroutineScope

// Dispatches to one of several composable lambdas, chosen by classId.
class SubscriptionInfoLambda46(
    val action: Function0<*>,
    val scope: CoroutineScope,
    val animatable: Animatable<*, *>,
    val state: MutableState<*>,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                subscriptionSheetActions(action, scope, animatable, state, rowScope, composer, changed)
            }
            else -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                studentSheetActions(action, scope, animatable, state, rowScope, composer, changed)
            }
        }
    }
}
