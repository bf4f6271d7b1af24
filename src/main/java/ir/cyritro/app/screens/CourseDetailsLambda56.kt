/*
 * Carries a Modifier, a String, a Boolean, a Function0 and two ints. On invoke it passes them
 * unchanged, plus the Composer and Int, to one of three functions picked by classId: one in
 * CourseDetailsScreenKt for 0 and two in MagDetailPartsKt for 1 and any other value.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.screens.magdetailes.MagDetailPartsKt

class CourseDetailsLambda56 private constructor(
    val f0: Modifier,
    val classId: Int,
    val f1: String,
    val f2: Boolean,
    val f3: Function0<*>,
    val f4: Int,
    val f5: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Fixes classId at 0, which selects the CourseDetailsScreenKt branch.
     */
    constructor(
        modifier: Modifier,
        s: String,
        z: Boolean,
        function: Function0<*>,
        i: Int,
        i1: Int,
    ) : this(
        modifier,
        0,
        s,
        z,
        function,
        i,
        i1,
    )

    /**
     * Takes classId as i2, so callers choose the branch. Values other than 0 and 1 fall through to
     * the last MagDetailPartsKt function, and passing 0 here behaves exactly like the first
     * constructor.
     */
    constructor(
        s: String,
        z: Boolean,
        function: Function0<*>,
        modifier: Modifier,
        i: Int,
        i1: Int,
        i2: Int,
    ) : this(
        modifier,
        i2,
        s,
        z,
        function,
        i,
        i1,
    )

    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = when (this.classId) {
        0 ->
            CourseDetailsScreenKt.`$r8$lambda$qIg1DRF9LwOgtkzYSd4G2pyZuyU`(
                f0,
                f1,
                this.f2,
                this.f3,
                this.f4,
                this.f5,
                p1 as Composer?,
                p2 as Int,
            )
        1 ->
            MagDetailPartsKt.`$r8$lambda$1S2hgQlCHTwhrzI8LSesgrMOT2w`(
                f0,
                f1,
                this.f2,
                this.f3,
                this.f4,
                this.f5,
                p1 as Composer?,
                p2 as Int,
            )
        else ->
            MagDetailPartsKt.`$r8$lambda$e49NZBqfSuGo6T9ysYkuc65x2_U`(
                f0,
                f1,
                this.f2,
                this.f3,
                this.f4,
                this.f5,
                p1 as Composer?,
                p2 as Int,
            )
    }
}
