/*
 * Adapts a three-argument composable callback to one of three targets chosen by classId, always
 * passing the two captured strings first. Each branch casts the last argument to Int, the
 * composer's change flags; classId 0 treats the first argument as a function, while the other
 * branches treat it as a RowScope.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.ui.PickerR8Lambdas as PickerKt
import ir.cyritro.app.ui.PickerR8FilterModal as FilterModalKt

// Composable content built from two captured strings; classId picks the body.
class PickerLambda27(
    @JvmField val classId: Int,
    @JvmField val firstText: String?,
    @JvmField val secondText: String?,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (classId) {
            0 -> return PickerKt.`$r8$lambda$ZQto0ADuPcoQ_h6gupU_RPicwl4`(firstText, secondText,
                o as Function2<*, *, *>?, o1 as Composer?, o2 as Int)
            // Only 1 is matched here; any classId other than 0 or 1 falls to the second filter
            // modal target below.
            1 -> return FilterModalKt.`$r8$lambda$vXKdzJ1R9AUuUZ_hIXjMt80uqlc`(firstText, secondText,
                o as RowScope?, o1 as Composer?, o2 as Int)
            else -> return FilterModalKt.`$r8$lambda$9gPl2xBRaISj1g95wzvmtpaEY1w`(firstText, secondText,
                o as RowScope?, o1 as Composer?, o2 as Int)
        }
    }
}
