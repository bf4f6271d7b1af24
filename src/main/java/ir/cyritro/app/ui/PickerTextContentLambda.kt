/*
 * Keeps a value, a label and a change callback, and lays them out either as a lazy list item or as
 * row content, depending on kind.
 */
@file:Suppress("UNCHECKED_CAST")

package ir.cyritro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// Merged lambda; [kind] selects which lambda body runs.
class PickerTextContentLambda(
    @JvmField val kind: Int,
    @JvmField val value: String,
    @JvmField val label: String,
    @JvmField val onChange: Function1<*, *>
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Both targets take value, onChange, label in that order, unlike the constructor's value,
     * label, onChange. Any kind other than 0 uses the row version with a RowScope.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val lazyItemScope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return pickerLazyItemContent(value, onChange as (Any?) -> Unit, label, lazyItemScope, composer, changed)
            }
            else -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return pickerTextRowContent(value, onChange as (Any?) -> Unit, label, rowScope, composer, changed)
            }
        }
    }
}
