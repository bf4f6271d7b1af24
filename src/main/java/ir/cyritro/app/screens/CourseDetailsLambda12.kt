/*
 * Packs captured values into one two-argument callable whose classId picks which composable body
 * runs. invoke receives a Composer and an Int, casts f0 to the type its branch expects, and
 * forwards everything together with f1 and f2.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.coursestudents.CourseStudentsPartsKt
import ir.cyritro.app.screens.portfoliodetail.PortfolioDetailPartsKt
import kotlinx.serialization.json.JsonElement

class CourseDetailsLambda12(
    val f0: Any,
    val f1: Float,
    val f2: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Builds the classId 2 form, storing the function as f0 so the else branch can cast it back to
     * a composable Function2. Any classId other than 0 or 1 lands in that branch.
     */
    constructor(
        f: Float,
        function: Function2<*, *, *>,
        i: Int,
    ) : this(function, f, i, 2)

    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = when (this.classId) {
        0 ->
            CourseDetailsScreenKt.`$r8$lambda$Hbg_cl7SuIRsmVXotcUKUki_zpo`(
                f0 as List<*>,
                this.f1,
                this.f2,
                p1 as Composer?,
                p2 as Int,
            )
        1 ->
            CourseStudentsPartsKt.`$r8$lambda$V1dbbFa9qXRCfUTPCvKO5k3vs7A`(f0 as JsonElement, this.f1, this.f2, p1 as Composer?, p2 as Int)
        else ->
            PortfolioDetailPartsKt.`$r8$lambda$mcBizs7fGMeIDZUVsr6IpJYlMmQ`(
                this.f1,
                f0 as Function2<Composer?, Int?, Unit?>,
                this.f2,
                p1 as Composer?,
                p2 as Int,
            )
    }
}
