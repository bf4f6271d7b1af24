/*
 * Single-argument callable shaped as a graphics-layer block. It captures a Float and a Density
 * and, given a GraphicsLayerScope, forwards all three to one of four functions chosen by classId.
 */
package ir.cyritro.app.screens

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import ir.cyritro.app.screens.portfoliodetail.PortfolioDetailPartsKt

class CourseDetailsLambda59(
    val f0: Float,
    val f1: Density,
    val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * Swaps the argument order for the primary constructor. classId 3 and any value above 2 reach
     * the last PortfolioDetailPartsKt function.
     */
    constructor(
        density: Density,
        f: Float,
        i: Int,
    ) : this(
        f,
        density,
        i,
    )

    override operator fun invoke(p1: Any?): Any? = when (this.classId) {
        0 ->
            CourseDetailsScreenKt.`$r8$lambda$U5GW0BvJRzZ0_FGzqkPgDs4tpGY`(this.f0, this.f1, p1 as GraphicsLayerScope)
        1 ->
            PortfolioDetailScreenKt.`$r8$lambda$d930BrXtJ_Xx4Skkis7c_xFMilU`(this.f0, this.f1, p1 as GraphicsLayerScope)
        2 ->
            PortfolioDetailPartsKt.`$r8$lambda$m2oIksOPb9m3MTl3uQUHZpqDW20`(this.f0, this.f1, p1 as GraphicsLayerScope)
        else ->
            PortfolioDetailPartsKt.`$r8$lambda$QOfACWpLHCrL_Lh5tlRe975rsOs`(this.f0, this.f1, p1 as GraphicsLayerScope)
    }
}
