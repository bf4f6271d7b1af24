/*
 * Wraps a flag and a State as RowScope row content. A classId of 0 selects the primary row
 * content, and any other id selects the secondary one.
 */
package ir.cyritro.app.screens.portfolio

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

class PortfolioCommonLambda7(
    private val flag: Boolean,
    private val state: State<*>,
    private val classId: Int,
) : Function3<RowScope, Composer, Int, Any> {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        intValue: Int,
    ): Any =
        when (classId) {
            0 -> flagStatePrimaryRowContent(flag, state, scope, composer, intValue)
            else -> flagStateSecondaryRowContent(flag, state, scope, composer, intValue)
        }
}
