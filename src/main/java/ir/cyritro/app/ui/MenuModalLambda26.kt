/*
 * Turns one of two modal actions into a no-argument function over the same six captured values.
 * invoke runs menuModalDismiss for classId 0 and menuModalOpen for any other id. Each receives the
 * item data, the content lambda, the Boolean change callback, both states and the callback, in
 * constructor order.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class MenuModalLambda26 : Function0<Any?> {
    val data: MenuItemData
    val content: Function2<Composer, Int, Unit>
    val onChange: Function1<Boolean, Unit>
    val dialogOpen: MutableState<*>
    val menuOpen: MutableState<*>
    val callback: Function0<Unit>
    val classId: Int

    constructor(data: MenuItemData, content: Function2<Composer, Int, Unit>, onChange: Function1<Boolean, Unit>, dialogOpen: MutableState<*>, menuOpen: MutableState<*>, callback: Function0<Unit>, classId: Int) : super() {
        this.classId = classId
        this.data = data
        this.content = content
        this.onChange = onChange
        this.dialogOpen = dialogOpen
        this.menuOpen = menuOpen
        this.callback = callback
    }

    override fun invoke(): Any? = when (classId) {
        0 -> menuModalDismiss(data, content, onChange, dialogOpen, menuOpen, callback)
        else -> menuModalOpen(data, content, onChange, dialogOpen, menuOpen, callback)
    }
}
