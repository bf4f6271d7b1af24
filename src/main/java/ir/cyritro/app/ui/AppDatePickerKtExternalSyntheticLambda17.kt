/*
 * Runs with no arguments and acts on a stored target and Boolean. For classId 0, invoke passes the
 * Boolean and the target, cast to MutableState<Boolean>, to updateStateFlag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ir.cyritro.app.ui

import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.runtime.MutableState

// Shared lambda class: classId selects which body runs.
class AppDatePickerKtExternalSyntheticLambda17(
    private val classId: Int,
    private val target: Any,
    private val value: Boolean
) : () -> Any {
    override fun invoke(): Any {
        when (classId) {
            0 -> return updateStateFlag(
            value,
            target as MutableState<Boolean>
        )
            else -> {
                // Every classId other than 0 lands here. A target of any other type throws
                // ClassCastException at this cast.
                val adapter = target as AndroidLegacyPlatformTextInputServiceAdapter
                // When value is false nothing happens, and Unit is still returned.
                if (value) {
            adapter.startStylusHandwriting()
        }
                return Unit
            }
        }
    }
}
