/*
 * Row-content callable that captures only a Long. invoke casts its three inputs to RowScope,
 * Composer and Int and forwards them with the Long to one of six functions chosen by classId.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.myresume.MyResumeUiKt

class CourseDetailsLambda7(
    val f0: Long,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * classId 0 and 1 target CourseDetailsScreenKt, 2 to 4 target MyRegistrationsScreenKt, and any
     * other value targets MyResumeUiKt. An argument of the wrong type fails at its cast.
     */
    override operator fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? = when (this.classId) {
        0 ->
            CourseDetailsScreenKt.`$r8$lambda$0AzWMrDkfdhdCGhIQwQOPL6pxYM`(
                this.f0,
                p1 as RowScope,
                p2 as Composer?,
                p3 as Int,
            )
        1 ->
            CourseDetailsScreenKt.`$r8$lambda$OjvES0p0ofMA3flCGCbUvQZlPsM`(this.f0, p1 as RowScope, p2 as Composer?, p3 as Int)
        2 ->
            MyRegistrationsScreenKt.`$r8$lambda$8exQcA3zKCP9Wbbfty1yO_ZLEmA`(this.f0, p1 as RowScope, p2 as Composer?, p3 as Int)
        3 ->
            MyRegistrationsScreenKt.`$r8$lambda$nLz8RbfmcTM4a4VIIYSoTtN7KU4`(this.f0, p1 as RowScope, p2 as Composer?, p3 as Int)
        4 ->
            MyRegistrationsScreenKt.`$r8$lambda$CPQcrtu5C_2HiEAN2iUPAUsYtV0`(this.f0, p1 as RowScope, p2 as Composer?, p3 as Int)
        else ->
            MyResumeUiKt.`$r8$lambda$S5RPlEOf1NhP0Nwp3NiMJyO_mA0`(this.f0, p1 as RowScope, p2 as Composer?, p3 as Int)
    }
}
