/*
 * Wraps one of two composable content bodies as a three-argument function, and the constructor
 * used decides which body it is. invoke casts its arguments to a layout scope, the Composer and an
 * Int, then passes them with the captured text and flag.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.productdetail.productDetailsPartsBoxContent
import kotlin.jvm.functions.Function3

class RatingComponentKtExternalSyntheticLambda0 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which lambda body this instance runs.
    val classId: Int
    val text: String
    val flag: Boolean

    /**
     * Text-first order sets classId 1, so invoke calls productDetailsPartsBoxContent with a
     * BoxScope.
     */
    constructor(text: String, flag: Boolean) {
        this.classId = 1
        this.text = text
        this.flag = flag
    }

    /**
     * Flag-first order sets classId 0, so invoke calls the rating row content with a RowScope.
     */
    constructor(flag: Boolean, text: String) {
        this.classId = 0
        this.flag = flag
        this.text = text
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.classId) {
            0 -> return ratingComposableSectionContent(this.flag, this.text, p1 as RowScope, p2 as Composer, p3 as Int)
            else -> return productDetailsPartsBoxContent(this.text, this.flag, p1 as BoxScope, p2 as Composer, p3 as Int)
        }
    }
}
