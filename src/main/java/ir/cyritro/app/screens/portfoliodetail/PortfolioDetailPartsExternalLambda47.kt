/*
 * Captures the arguments for a list-with-action content call and replays them on invocation,
 * sending classId 0 to the primary call and every other id to the secondary one.
 */
package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.runtime.Composer

class PortfolioDetailPartsExternalLambda47(val flag: Boolean, val items: List<Any?>, val selected: Boolean, val index: Int, val onClick: () -> Unit, val count: Int, val classId: Int) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int): Unit =
        when (classId) {
            // The argument order here differs from the constructor's, with index before onClick
            // and count, so reordering fields must keep this call aligned.
            0 -> listActionContentPrimary(flag, items, selected, index, onClick, count, composer, changed)
            else -> listActionContentSecondary(flag, items, selected, index, onClick, count, composer, changed)
        }
}
