package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState
import ir.cyritro.app.ui.PickerR8Lambdas as PickerKt

// Forwards a tap on an option to the picker's selection handler.
internal class PickerItemSelectAction(
    private val item: PickerOption,
    private val multiSelect: Boolean,
    private val tempSelectedItems: MutableState<*>,
    private val tempSelectedItem: MutableState<*>,
) : Function0<Unit> {

    override fun invoke() {
        // The handler takes the flag and both states first and the tapped item last.
        PickerKt.`Picker$handleItemSelect`(multiSelect, tempSelectedItems, tempSelectedItem, item)
    }
}
