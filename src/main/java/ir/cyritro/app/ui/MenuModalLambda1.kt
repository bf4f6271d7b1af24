/*
 * Packs one of two row-content bodies into a single three-argument function object: the
 * constructor that is used sets classId, and invoke casts the stored fields back and dispatches.
 * With classId 0 it holds a MenuItemData and a shape for menuItemRow, and with classId 1 it holds
 * two callbacks for subscriptionRow. Arguments arrive untyped, so a wrong scope, composer or flags
 * value fails with a ClassCastException inside invoke.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer

class MenuModalLambda1 : Function3<Any?, Any?, Any?, Any?> {
    val classId: Int
    val first: Any
    val second: Any
    val flag: Boolean

    constructor(data: MenuItemData, shape: RoundedCornerShape, flag: Boolean) : super() {
        this.classId = 0
        this.first = data
        this.second = shape
        this.flag = flag
    }

    constructor(function: Function0<Unit>, function1: Function0<Unit>, flag: Boolean) : super() {
        this.classId = 1
        this.first = function
        this.second = function1
        this.flag = flag
    }

    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? = when (classId) {
        0 -> menuItemRow(first as MenuItemData, second as RoundedCornerShape, flag, scope as RowScope, composer as Composer, flags as Int)
        else -> subscriptionRow(flag, first as Function0<Unit>, second as Function0<Unit>, scope as RowScope, composer as Composer, flags as Int)
    }
}
