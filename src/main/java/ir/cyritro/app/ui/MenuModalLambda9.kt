/*
 * Wraps the modal body and panel composables as a Function2 of composer and flags, carrying a
 * Boolean, a callback, a Float callback, content and stored changed flags. classId 0 runs
 * menuModalBody, and any other id runs menuModalPanel with identical arguments, so only the id
 * decides which one is composed.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer

class MenuModalLambda9 : Function2<Any?, Any?, Any?> {
    val flag: Boolean
    val callback: Function0<Unit>
    val onChange: Function1<Float, Unit>
    val content: Function2<Composer, Int, Unit>
    val changedFlags: Int
    val classId: Int

    constructor(flag: Boolean, callback: Function0<Unit>, onChange: Function1<Float, Unit>, content: Function2<Composer, Int, Unit>, changedFlags: Int, classId: Int) : super() {
        this.classId = classId
        this.flag = flag
        this.callback = callback
        this.onChange = onChange
        this.content = content
        this.changedFlags = changedFlags
    }

    override fun invoke(composer: Any?, flags: Any?): Any? = when (classId) {
        0 -> menuModalBody(flag, callback, onChange, content, changedFlags, composer as Composer, flags as Int)
        else -> menuModalPanel(flag, callback, onChange, content, changedFlags, composer as Composer, flags as Int)
    }
}
