/*
 * Serves as a RowScope content lambda that hands the row scope and one stored value to a label
 * call or an action call, selected by classId.
 */
package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class PortfolioDetailPartsExternalLambda4(val classId: Int, val value: Any?) : (RowScope, Composer, Int) -> Unit {
    override operator fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit =
        when (classId) {
            // classIds 0 and 1 both expect a String in value; every other id casts value to a ()
            // -> Unit, so a mismatched type fails only when the lambda is invoked.
            0 -> rowLabelPrimary(value as String, scope, composer, changed)
            1 -> rowLabelSecondary(value as String, scope, composer, changed)
            else -> rowActionContent(value as () -> Unit, scope, composer, changed)
        }
}
