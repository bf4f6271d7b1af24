/*
 * Builds row-content lambdas. invoke receives a RowScope, a Composer and an int, and passes color,
 * the two stored values and those three arguments to a helper picked by classId in one of five
 * screen files. For classIds 0 to 5 the stored values are treated as Strings; for every other
 * value they are treated as MutableState. The three constructors differ in how classId is set and
 * how the values are typed. A mismatch between the two shows up as a ClassCastException when
 * invoke runs, not at construction.
 */
package ir.cyritro.app.screens.aboutme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.CourseDetailsScreenKt
import ir.cyritro.app.screens.CourseRegistrationScreenKt
import ir.cyritro.app.screens.MagDetailesScreenKt
import ir.cyritro.app.screens.productdetail.ProductDetailsPartsKt
import ir.cyritro.app.screens.userprofile.UserProfileWidgetsKt

class AboutMeUiKtLambda6 : Function3<RowScope, Composer, Int, Any?> {
    // Selects which lambda body this instance runs
    val classId: Int
    val color: Long
    /**
     * Typed Any so one field can carry either a String or a MutableState; which one depends on
     * classId.
     */
    val first: Any
    val second: Any

    /**
     * Fixes classId at 3, the CourseRegistrationScreenKt branch.
     */
    constructor(first: String, color: Long, second: String) {
        classId = 3
        this.first = first
        this.second = second
        this.color = color
    }

    /**
     * All branches keep the argument order color, first, second, RowScope, Composer, int; only the
     * helper and the casts differ.
     */
    override fun invoke(p0: RowScope, p1: Composer, p2: Int): Any? {
        return when (classId) {
            0 -> {
                val firstText = first as String
                val secondText = second as String
                AboutMeUiKt.`$r8$lambda$4oYN2HTmPcz1duendlI8ZM6aSZM`(color, firstText, secondText, p0, p1, p2)
            }

            1 -> {
                val firstText = first as String
                val secondText = second as String
                CourseDetailsScreenKt.`$r8$lambda$wtqVSwIrmJMFehN2G2DLXq_kwuY`(
                    color,
                    firstText,
                    secondText,
                    p0,
                    p1,
                    p2
                )
            }

            2 -> {
                val firstText = first as String
                val secondText = second as String
                CourseDetailsScreenKt.`$r8$lambda$2eJ5o4IO1zfeUnFOL1Ru9gGf8ZE`(
                    color,
                    firstText,
                    secondText,
                    p0,
                    p1,
                    p2
                )
            }

            3 -> {
                val firstText = first as String
                val secondText = second as String
                CourseRegistrationScreenKt.`$r8$lambda$A8fTyv1SNQModNCjXk9wqj1Ckqk`(
                    color,
                    firstText,
                    secondText,
                    p0,
                    p1,
                    p2
                )
            }

            4 -> {
                val firstText = first as String
                val secondText = second as String
                ProductDetailsPartsKt.`$r8$lambda$QjcQMFMnxXORDBUAGAXJe0zh54U`(
                    color,
                    firstText,
                    secondText,
                    p0,
                    p1,
                    p2
                )
            }

            5 -> {
                val firstText = first as String
                val secondText = second as String
                UserProfileWidgetsKt.`$r8$lambda$cjWlQXuhWSr2MzHQYkcwNiXTy_0`(
                    color,
                    firstText,
                    secondText,
                    p0,
                    p1,
                    p2
                )
            }

            else -> {
                // Reached for 6 or any classId outside 0 to 5, including negatives; both stored
                // values must be MutableState or the cast throws.
                val firstState = first as MutableState<*>
                val secondState = second as MutableState<*>
                MagDetailesScreenKt.`$r8$lambda$BmruYlbnWwVbMLKod5_2tgj0FgE`(
                    color,
                    firstState,
                    secondState,
                    p0,
                    p1,
                    p2
                )
            }
        }
    }

    /**
     * This is the only constructor that takes Any values, so it is the one that can feed the
     * MutableState branch; it also accepts Strings for classIds 0 to 5.
     */
    constructor(color: Long, first: Any, second: Any, classId: Int) {
        this.classId = classId
        this.color = color
        this.first = first
        this.second = second
    }

    /**
     * Same as the three-argument form, but the caller chooses classId. The values are always
     * Strings here, so classId 6 or above would fail the MutableState cast in invoke.
     */
    constructor(first: String, color: Long, second: String, classId: Int) {
        this.classId = classId
        this.first = first
        this.color = color
        this.second = second
    }
}
