/*
 * Captures three flags, a text and an Int. On invoke it hands them to ratingComposableSectionBody,
 * followed by the Composer and Int it receives.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

class RatingComponentKtExternalSyntheticLambda22 : Function2<Any?, Any?, Any?> {
    val flag: Boolean
    val secondFlag: Boolean
    val text: String
    val thirdFlag: Boolean
    val changed: Int

    /**
     * changed comes first here but is passed fifth, after the three flags and the text, so the
     * constructor order differs from the call order.
     */
    constructor(changed: Int, text: String, flag: Boolean, secondFlag: Boolean, thirdFlag: Boolean) {
        this.flag = flag
        this.secondFlag = secondFlag
        this.text = text
        this.thirdFlag = thirdFlag
        this.changed = changed
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return ratingComposableSectionBody(this.flag, this.secondFlag, this.text, this.thirdFlag, this.changed, p1 as Composer, p2 as Int)
    }
}
