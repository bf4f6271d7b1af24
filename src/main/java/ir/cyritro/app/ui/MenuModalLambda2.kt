/*
 * Packs one of two dialog composables into a Function2 that takes the composer and the changed
 * flags. classId 0 keeps a MenuItemData in first for menuItemDialog, and classId 1 keeps a second
 * callback there for subscriptionDialog. flag, callback and index pass through unchanged to both.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer

class MenuModalLambda2 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val first: Any
    val flag: Boolean
    val callback: Function0<Unit>
    val index: Int

    constructor(data: MenuItemData, flag: Boolean, callback: Function0<Unit>, index: Int) : super() {
        this.classId = 0
        this.first = data
        this.flag = flag
        this.callback = callback
        this.index = index
    }

    /**
     * The parameter order differs from the other constructor: the trailing function goes into
     * first, and callback stays in callback.
     */
    constructor(flag: Boolean, callback: Function0<Unit>, function: Function0<Unit>, index: Int) : super() {
        this.classId = 1
        this.first = function
        this.flag = flag
        this.callback = callback
        this.index = index
    }

    override fun invoke(composer: Any?, flags: Any?): Any? = when (classId) {
        0 -> menuItemDialog(first as MenuItemData, flag, callback, index, composer as Composer, flags as Int)
        else -> subscriptionDialog(flag, callback, first as Function0<Unit>, index, composer as Composer, flags as Int)
    }
}
