/*
 * Packages a Modifier, a callback and two flag ints as a composable function. invoke passes all
 * four, then the Composer and its int, in the same order to a helper in AboutMeUiKt, MyResumeUiKt
 * or ProductDetailsPartsKt, picked by classId. Each constructor sets all five fields, but the two
 * take modifier and function in opposite orders, so callers must match the signature they use.
 */
package ir.cyritro.app.screens.aboutme

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.screens.myresume.MyResumeUiKt
import ir.cyritro.app.screens.productdetail.ProductDetailsPartsKt

class AboutMeUiKtLambda5 : Function2<Composer, Int, Any?> {
    // Selects which lambda body this instance runs
    val classId: Int
    val modifier: Modifier
    val function: Function0<*>
    val changedFlags: Int
    val defaultFlags: Int

    /**
     * Fixes classId at 2, which reaches the ProductDetailsPartsKt branch; the other two helpers
     * are reachable only through the constructor that takes classId.
     */
    constructor(modifier: Modifier, function: Function0<*>, changedFlags: Int, defaultFlags: Int) {
        classId = 2
        this.modifier = modifier
        this.function = function
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    override fun invoke(p0: Composer, p1: Int): Any? {
        return when (classId) {
            0 -> {
                AboutMeUiKt.`$r8$lambda$L16v1OhVgszerfP7f_IC4b4yK4g`(
                    modifier,
                    function,
                    changedFlags,
                    defaultFlags,
                    p0,
                    p1
                )
            }

            1 -> {
                MyResumeUiKt.`$r8$lambda$NGNL_CfJ0SaHQ_rPqo6IlcPOuFM`(
                    modifier,
                    function,
                    changedFlags,
                    defaultFlags,
                    p0,
                    p1
                )
            }

            else -> {
                // Runs for classId 2 and for any value other than 0 or 1, including negatives.
                ProductDetailsPartsKt.`$r8$lambda$4LUQpPqeYf1sv4IAfP5oQ75jKt8`(
                    modifier,
                    function,
                    changedFlags,
                    defaultFlags,
                    p0,
                    p1
                )
            }
        }
    }

    /**
     * Takes classId from the caller with no range check.
     */
    constructor(function: Function0<*>, modifier: Modifier, changedFlags: Int, defaultFlags: Int, classId: Int) {
        this.classId = classId
        this.function = function
        this.modifier = modifier
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }
}
