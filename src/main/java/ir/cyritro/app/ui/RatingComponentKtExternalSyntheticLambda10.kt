/*
 * Binds one RatingOption to row content. classId 0 draws the option's row item and any other value
 * draws its label item. Each call passes the RowScope, Composer and Int that invoke receives.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3

class RatingComponentKtExternalSyntheticLambda10(
    val ratingOption: RatingOption,
    // Selects which lambda body this instance runs.
    val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.classId) {
            0 -> return ratingOptionRowItemContent(this.ratingOption, p1 as RowScope, p2 as Composer, p3 as Int)
            else -> return ratingOptionLabelItemContent(this.ratingOption, p1 as RowScope, p2 as Composer, p3 as Int)
        }
    }
}
