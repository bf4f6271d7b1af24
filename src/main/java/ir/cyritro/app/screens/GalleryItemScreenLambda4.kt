/*
 * Captures a width, a height, an enabled flag, two callbacks and flags for one of two composable
 * calls. It runs that call when Compose supplies a Composer and an Int.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

// Composable content lambda shared by several screens; classId selects the target that runs.
class GalleryItemScreenLambda4(
    val width: Float,
    val height: Float,
    val enabled: Boolean,
    val onPick: Function0<*>,
    val onRemove: Function0<*>,
    val flags: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Both the captured flags and the call-time Int reach the target. classId 0 picks the
     * GalleryItemScreenKt version and any other id the CourseDetailsScreenKt one.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (classId) {
            0 -> GalleryItemScreenKt.`$r8$lambda$6Oz8Um7WtOmGCMPzDPDw6NM_TMo`(
                width,
                height,
                enabled,
                onPick,
                onRemove,
                flags,
                p1 as Composer,
                p2 as Int,
            )
            else -> CourseDetailsScreenKt.`$r8$lambda$Rehjqp8IlsJ_uGJCsU6U7p56Rfs`(
                width,
                height,
                enabled,
                onPick,
                onRemove,
                flags,
                p1 as Composer,
                p2 as Int,
            )
        }
}
