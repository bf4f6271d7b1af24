/*
 * Acts as a RowScope content lambda that always calls the flagged row content with its three
 * stored values.
 */
package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class PortfolioDetailPartsExternalLambda5(val count: Int, val id: Long, val flag: Boolean) : (RowScope, Composer, Int) -> Unit {
    /**
     * The constructor takes count, id and flag, but the call receives them as flag, id and count.
     */
    override operator fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit =
        flaggedRowContent(flag, id, count, scope, composer, changed)
}
