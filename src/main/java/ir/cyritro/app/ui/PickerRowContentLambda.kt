/*
 * Holds three captured values. When invoked with a RowScope, Composer and Int, it passes them to
 * either the themed picker row or the image upload row.
 */
@file:Suppress("UNCHECKED_CAST")

package ir.cyritro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

// Merged lambda; [kind] selects which lambda body runs.
class PickerRowContentLambda : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?

    constructor(title: String, colors: PickerThemeColors, subtitle: String) {
        this.kind = 0
        this.first = title
        this.second = colors
        this.third = subtitle
    }

    /**
     * item goes into third and onClick into second, the reverse of the parameter order. invoke
     * reads them back the same way, so both places must change together.
     */
    constructor(onChange: Function1<*, *>, item: ImageItem, onClick: Function0<*>) {
        this.kind = 1
        this.first = onChange
        this.third = item
        this.second = onClick
    }

    /**
     * Only the two constructors set kind, so it is always 0 or 1 and the else branch covers kind
     * 1.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return pickerThemedRowContent(first as String, second as PickerThemeColors, third as String, rowScope, composer, changed)
            }
            else -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return imageUploadRowContent(first as (Any?) -> Unit, third as ImageItem, second as () -> Unit, rowScope, composer, changed)
            }
        }
    }
}
