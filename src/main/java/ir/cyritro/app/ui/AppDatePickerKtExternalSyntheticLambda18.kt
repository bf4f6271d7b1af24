/*
 * Carries a text, a Long item, a title and an enabled flag into a row content slot that receives
 * RowScope, Composer and Int. The secondary constructor used to build it fixes classId. That
 * choice decides both the row function invoke calls and the type that action is cast back to.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.userprofile.userProfileWidgetRow

// Shared lambda class: classId selects which body runs.
class AppDatePickerKtExternalSyntheticLambda18 private constructor(
    private val classId: Int,
    private val text: String,
    private val item: Long,
    private val title: String,
    private val enabled: Boolean,
    private val action: Any
) : Function3<RowScope, Composer, Int, Any> {
    /**
     * An action given as a String selects classId 0, so invoke calls datePickerRow and casts
     * action back to String.
     */
    constructor(item: Long, text: String, title: String, action: String, enabled: Boolean) :
        this(0, text, item, title, enabled, action)

    /**
     * A () -> Unit action selects classId 1, which calls userProfileWidgetRow.
     */
    constructor(enabled: Boolean, action: () -> Unit, text: String, item: Long, title: String) :
        this(1, text, item, title, enabled, action)

    /**
     * The scope, composer and Int are appended after the stored fields in both branches.
     */
    override fun invoke(p1: RowScope, p2: Composer, p3: Int): Any {
        when (classId) {
            0 -> return datePickerRow(
            text,
            item,
            title,
            enabled,
            action as String,
            p1,
            p2,
            p3
        )
            else -> return userProfileWidgetRow(
            enabled,
            action as () -> Unit,
            text,
            item,
            title,
            p1,
            p2,
            p3
        )
        }
    }
}
