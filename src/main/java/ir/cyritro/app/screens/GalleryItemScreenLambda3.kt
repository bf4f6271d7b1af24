/*
 * Wraps one of five row-content calls, each taking the same enabled flag and two no-argument
 * callbacks, as a Function3. The function receives a RowScope, a Composer and an Int at call time,
 * and the captures are forwarded ahead of those three arguments.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.coursestudents.CourseStudentsPartsKt
import ir.cyritro.app.screens.portfoliodetail.PortfolioDetailPartsKt

// Row content lambda shared by several screens; classId selects the target that runs.
class GalleryItemScreenLambda3(
    val enabled: Boolean,
    val onPrev: Function0<*>,
    val onNext: Function0<*>,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Casts the call-time arguments while building each call, so a wrong order or a null third
     * argument fails before any target runs. Ids 0 to 3 have their own targets, and every other id
     * goes to PortfolioDetailPartsKt.
     */
    override fun invoke(row: Any?, composer: Any?, updateChangedFlags: Any?): Any? =
        when (classId) {
            0 -> GalleryItemScreenKt.`$r8$lambda$kYe9IfXlVWwys280D017lsRYazg`(
                enabled,
                onPrev,
                onNext,
                row as RowScope,
                composer as Composer,
                updateChangedFlags as Int,
            )
            1 -> CourseDetailsScreenKt.`$r8$lambda$4dwE8Yyz_IfdF3xondN1E0VXOZo`(
                enabled,
                onPrev,
                onNext,
                row as RowScope,
                composer as Composer,
                updateChangedFlags as Int,
            )
            2 -> MagDetailesScreenKt.`$r8$lambda$Yy7wYjiwQ5HAXXOBTIKDHsuBQGw`(
                enabled,
                onPrev,
                onNext,
                row as RowScope,
                composer as Composer,
                updateChangedFlags as Int,
            )
            // Id 3 targets CourseStudentsPartsKt, which lives outside this package.
            3 -> CourseStudentsPartsKt.`$r8$lambda$3TYvQplpQLRFXc8F3hoSefgreRA`(
                enabled,
                onPrev,
                onNext,
                row as RowScope,
                composer as Composer,
                updateChangedFlags as Int,
            )
            else -> PortfolioDetailPartsKt.`$r8$lambda$kBnYQSgiE8AeHeF71rdY77Aorvs`(
                enabled,
                onPrev,
                onNext,
                row as RowScope,
                composer as Composer,
                updateChangedFlags as Int,
            )
        }
}
