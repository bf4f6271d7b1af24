/*
 * Bundles a composable call with its captured arguments so it can be run again later from a
 * two-argument callback taking a Composer and an Int. The first constructor always builds kind 0
 * for a PickerOption row. The second takes kind from the caller for the image picker and image
 * input cases. invoke casts the stored fields back to the types each restart function expects.
 */
@file:Suppress("UNCHECKED_CAST")

package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Merged lambda; [kind] selects which lambda body runs.
class PickerComposableLambda : Function2<Any?, Any?, Any?> {
    @JvmField val kind: Int
    @JvmField val subject: Any?
    @JvmField val function: Function<*>
    @JvmField val flag: Boolean
    @JvmField val extra: Any?
    @JvmField val changedFlags: Int
    @JvmField val defaultFlags: Int

    constructor(option: PickerOption, onClick: Function0<*>, flag: Boolean, modifier: Modifier, changedFlags: Int, defaultFlags: Int) {
        this.kind = 0
        this.subject = option
        this.function = onClick
        this.flag = flag
        this.extra = modifier
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    /**
     * Callers must pass kind 1 or above here. With kind 0, invoke would cast the stored Function1
     * to a no-argument function type and throw.
     */
    constructor(subject: Any?, function: Function1<*, *>, extra: Any?, flag: Boolean, changedFlags: Int, defaultFlags: Int, kind: Int) {
        this.kind = kind
        this.subject = subject
        this.function = function
        this.extra = extra
        this.flag = flag
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    /**
     * changedFlags and defaultFlags are fixed at construction, while p2 supplies the changed bits
     * of the current call. Any kind other than 0 or 1 goes to restartImageInput.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                return restartPickerOption(subject as PickerOption, function as () -> Unit, flag, extra as Modifier, changedFlags, defaultFlags, composer, changed)
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                return restartFormImagePicker(subject as List<Nothing>, function as (Any?) -> Unit, extra as String, flag, changedFlags, defaultFlags, composer, changed)
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                return restartImageInput(subject as String, function as (Any?) -> Unit, extra as (Any?) -> Unit, flag, changedFlags, defaultFlags, composer, changed)
            }
        }
    }
}
