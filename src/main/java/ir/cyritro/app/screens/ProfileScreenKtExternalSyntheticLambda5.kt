/*
 * Forwards a scope, a Composer and changed flags, together with three captured values, to one of
 * three content functions chosen by classId. Id 0 builds profile column content from a Navigation
 * and two states. Id 1 builds course registration content from a shape and two states. Any other
 * id renders an avatar body from three strings in a RowScope.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.coursestudents.CourseStudentsPartsKt

// classId picks which of the merged lambda bodies runs
public class ProfileScreenKtExternalSyntheticLambda5 public constructor(
    @JvmField public val first: Any?,
    @JvmField public val second: Any?,
    @JvmField public val third: Any?,
    @JvmField public val classId: Int
) : (Object?, Object?, Object?) -> Any? {
    /**
     * The scope argument is cast differently per branch, and branch 1 requires it to be a
     * Function2 rather than a layout scope.
     */
    public override operator fun invoke(scope: Object?, composer: Object?, changed: Object?): Any? = when (classId) {
        0 -> {
            // The captured values come first and the runtime arguments last, in the order the
            // target declares them.
            ProfileScreenKt.profileColumnContent(
                first as Navigation,
                second as MutableState<*>,
                third as MutableState<*>,
                scope as ColumnScope,
                composer as Composer,
                changed as Int
            )
        }

        1 -> {
            CourseRegistrationScreenKt.courseRegistrationContent(
                first as RoundedCornerShape,
                second as MutableState<*>,
                third as MutableState<*>,
                scope as Function2<*, *, *>,
                composer as Composer,
                changed as Int
            )
        }

        else -> {
            // Any id other than 0 and 1 reaches this branch, and all three fields must then be
            // strings.
            CourseStudentsPartsKt.`AvatarWithStatusIcon$lambda$6`(
                first as String,
                second as String,
                third as String,
                scope as RowScope,
                composer as Composer,
                changed as Int
            )
        }
    }
}
