/*
 * Two-argument callable whose three constructors each fix classId and pack differently typed
 * captures into generic fields. Branch 0 takes course-detail strings with a Function0, branch 1 a
 * ResumeUploadedFile with a Modifier and two Function0 callbacks, and branch 2 profile strings
 * with a composable Function2. invoke casts the fields back per branch and forwards them together
 * with the Composer and Int.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.screens.myresume.MyResumeUiKt
import ir.cyritro.app.screens.myresume.ResumeUploadedFile
import ir.cyritro.app.screens.userprofile.UserProfileWidgetsKt

class CourseDetailsLambda50 private constructor(
    val f0: Long,
    val f1: Any,
    val f2: Any,
    val f3: Any,
    val f4: Function<*>,
    val f5: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    constructor(
        l: Long,
        s: String,
        s1: String,
        s2: String,
        function: Function0<*>,
        i: Int,
    ) : this(
        l,
        s,
        s1,
        s2,
        function,
        i,
        0,
    )

    /**
     * Stores function1 in f3 and function in f4. The classId 1 branch passes f4 before f3, so the
     * target receives the two callbacks in this constructor's own argument order.
     */
    constructor(
        file: ResumeUploadedFile,
        l: Long,
        modifier: Modifier,
        function: Function0<*>,
        function1: Function0<*>,
        i: Int,
    ) : this(
        l,
        file,
        modifier,
        function1,
        function,
        i,
        classId = 1,
    )

    /**
     * Uses the same field layout as the classId 0 form, except that f4 holds a Function2, which is
     * why f4 is declared as the common Function supertype.
     */
    constructor(
        s: String,
        s1: String,
        l: Long,
        s2: String,
        function: Function2<*, *, *>,
        i: Int,
    ) : this(
        l,
        s,
        s1,
        s2,
        function,
        i,
        2,
    )

    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = when (this.classId) {
        0 ->
            CourseDetailsScreenKt.`$r8$lambda$QexiONgfDLtJH8Lga1T9X5sgd3c`(
                this.f0,
                this.f1 as String,
                f2 as String,
                f3 as String,
                f4 as Function0<*>,
                this.f5,
                p1 as Composer?,
                p2 as Int,
            )
        1 ->
            MyResumeUiKt.`$r8$lambda$TUwnV4Z50Kx3Ze4DlSrjxcRBYrs`(
                f1 as ResumeUploadedFile,
                f0,
                f2 as Modifier,
                f4 as Function0<*>,
                f3 as Function0<*>,
                f5,
                p1 as Composer?,
                p2 as Int,
            )
        else ->
            UserProfileWidgetsKt.`$r8$lambda$VRs2Vs2MTIHeBRY8d64XI5dEqG4`(
                f1 as String,
                f2 as String,
                f0,
                f3 as String,
                f4 as Function2<Composer?, Int?, Unit?>,
                this.f5,
                p1 as Composer?,
                p2 as Int,
            )
    }
}
