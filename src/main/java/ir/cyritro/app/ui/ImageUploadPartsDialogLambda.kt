/*
 * Same dispatch pattern as the three-value lambda, but with four untyped slots and the int in
 * value4; invoke casts the slots and calls one composable chosen by classId. Both secondary
 * constructors rotate their arguments into the slots, and the matching cases read them back in the
 * caller's order. Cases 1 to 4 build their own mask from value4, and the others forward value4 and
 * p2 raw.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.AlertDialogKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import coil3.util.UtilsKt
import ir.cyritro.app.screens.addnewcourse.AddNewCourseScheduleKt
import ir.cyritro.app.screens.userprofile.UserProfileWidgetsKt

// Composable body with four captured values and an int; classId selects the body.
class ImageUploadPartsDialogLambda(
    val value0: Any?,
    val value1: Any?,
    val value2: Any?,
    val value3: Any?,
    val value4: Int,
    val classId: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Stores third in value0, first in value1 and second in value2; classId 6 reaches the else
     * branch, which reads value1, value2 and value0, giving first, second, third again.
     */
    constructor(first: String, second: String, third: String, onClick: () -> Unit, value4: Int) : this(third, first, second, onClick, value4, 6)
    /**
     * The dismiss callback goes into value3 and the rest shift down one slot; case 2 reads value3
     * first to restore BasicAlertDialog's parameter order.
     */
    constructor(onDismissRequest: () -> Unit, modifier: Modifier, properties: DialogProperties, content: ComposableLambdaImpl, value4: Int) : this(modifier, properties, content, onDismissRequest, value4, 2)

    override fun invoke(p1: Composer, p2: Int): Unit = when (classId) {
        // Forwards value4 and p2 unchanged.
        0 -> applyImageUploadListDialog(
            value0 as List<UImage>, value1 as String, value2 as String,
            value3 as () -> Unit, value4, p1, p2
        )
        // Cases 1, 2 and 4 set bit 0 of value4 before updateChangedFlags, so 4 becomes 5.
        1 -> SimpleLayoutKt.SelectionContainer(
            value0 as Modifier,
            value1 as Selection,
            value2 as (Selection?) -> Unit,
            value3 as ComposableLambdaImpl,
            p1, Updater.updateChangedFlags(value4 or 1)
        )
        2 -> AlertDialogKt.BasicAlertDialog(
            value3 as () -> Unit,
            value0 as Modifier,
            value1 as DialogProperties,
            value2 as ComposableLambdaImpl,
            p1, Updater.updateChangedFlags(value4 or 1)
        )
        // Here bit 0 is set after updateChangedFlags, and value1 to value3 are passed uncast as
        // the lambda's arguments.
        3 -> (value0 as ComposableLambdaImpl).invoke(
            value1, value2, value3,
            p1, Updater.updateChangedFlags(value4) or 1
        )
        // value0 is cast to a nullable Boolean and value1 is passed uncast.
        4 -> UtilsKt.LifecycleStartEffect(
            value0 as Boolean?, value1, value2 as LifecycleOwner,
            value3 as LifecycleStartStopEffectScope.() -> LifecycleStopOrDisposeEffectResult,
            p1, Updater.updateChangedFlags(value4 or 1)
        )
        5 -> AddNewCourseScheduleKt.addNewCourseScheduleLambda(
            value0 as Map<WeekDay, LocalTime>,
            value1 as (WeekDay, LocalTime?) -> Unit,
            value2 as (WeekDay, LocalTime?) -> Unit,
            value3 as (Any?, Any?) -> Unit,
            value4, p1, p2
        )
        else -> UserProfileWidgetsKt.userProfileWidgetLambda(
            value1 as String, value2 as String, value0 as String,
            value3 as () -> Unit, value4, p1, p2
        )
    }
}
