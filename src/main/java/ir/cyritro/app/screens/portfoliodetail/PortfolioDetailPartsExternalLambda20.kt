/*
 * Captures the text, modifier, two callbacks and counters for a labeled-action content call, then
 * forwards them with the composer and changed mask when invoked, choosing between two calls by
 * classId.
 */
package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class PortfolioDetailPartsExternalLambda20(val text: String, val modifier: Modifier, val onClick: () -> Unit, val onDismiss: () -> Unit, val count: Int, val index: Int, val classId: Int) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int): Unit =
        when (classId) {
            // classId 0 selects the primary call, and every other classId takes the secondary one.
            0 -> labeledActionContentPrimary(text, modifier, onClick, onDismiss, count, index, composer, changed)
            else -> labeledActionContentSecondary(text, modifier, onClick, onDismiss, count, index, composer, changed)
        }
}
