/*
 * Stores three floats, two optional actions, one int and one extra value behind a two-argument
 * function, so one object can stand in for either of two call targets. Each constructor fixes
 * `$r8$classId` and decides what `f$0` holds. invoke reads that id, casts `f$0` back to the type
 * its constructor stored, and passes every field plus the composer and flags on to the matching
 * static function.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.ManageGalleryItemsScreenKt

// Holds the captured values of two composable lambdas; $r8$classId selects which one runs
class `ImageUploadPartsKt$$ExternalSyntheticLambda6` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$1`: Float
    @JvmField val `f$2`: Float
    @JvmField val `f$3`: Float
    @JvmField val `f$4`: Function0<*>?
    @JvmField val `f$5`: Function0<*>?
    @JvmField val `f$0`: Any?
    @JvmField val `f$6`: Int

    constructor(
        first: Float,
        second: Float,
        third: Float,
        firstAction: Function0<*>?,
        secondAction: Function0<*>?,
        thirdAction: Function0<*>?,
        changed: Int
    ) {
        // The constructor with three actions sets id 1, so invoke takes its else branch and reads
        // `f$0` as an action.
        this.`$r8$classId` = 1
        this.`f$1` = first
        this.`f$2` = second
        this.`f$3` = third
        this.`f$4` = firstAction
        this.`f$5` = secondAction
        // The third action has no field of its own and goes into the shared `f$0` slot, which the
        // String constructor uses for its text.
        this.`f$0` = thirdAction
        this.`f$6` = changed
    }

    override fun invoke(composerValue: Any?, flagsValue: Any?): Any? {
        val classId = `$r8$classId`
        val captured = `f$0`
        // Only the values 0 and 1 are ever set, so else means id 1.
        when (classId) {
            0 -> {
                val text = captured as String?
                val composer = composerValue as Composer?
                val flags = flagsValue as Int
                return ImageUploadPartsKt.`$r8$lambda$YvyhJg03U_fw625W1bQHyMVkoNQ`(
                    text, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, composer, flags
                )
            }
            else -> {
                val action = captured as Function0<*>?
                val composer = composerValue as Composer?
                val flags = flagsValue as Int
                // Argument order differs from branch 0: here the value from `f$0` goes sixth,
                // after `f$5`, while the text goes first.
                return ManageGalleryItemsScreenKt.`$r8$lambda$_Rd9NRDPT_7i8HObdAAZ1aiZ86M`(
                    `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, action, `f$6`, composer, flags
                )
            }
        }
    }

    constructor(
        text: String?,
        first: Float,
        second: Float,
        third: Float,
        firstAction: Function0<*>?,
        secondAction: Function0<*>?,
        changed: Int
    ) {
        this.`$r8$classId` = 0
        this.`f$0` = text
        this.`f$1` = first
        this.`f$2` = second
        this.`f$3` = third
        this.`f$4` = firstAction
        this.`f$5` = secondAction
        this.`f$6` = changed
    }
}
