/*
 * Pointer input handler whose body returns at once without reading or consuming any event.
 */
package ir.cyritro.app.ui

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object CustomTimePickerNoOpPointerInput : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() { }
}
