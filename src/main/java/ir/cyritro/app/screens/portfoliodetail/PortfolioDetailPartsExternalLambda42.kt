/*
 * Stores the arguments for a two-action content call and forwards them, together with the composer
 * and changed mask, to the primary call for classId 0 or to the secondary call for any other id.
 */
package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.runtime.Composer

class PortfolioDetailPartsExternalLambda42(val flag: Boolean, val width: Float, val height: Float, val selected: Boolean, val onFirst: () -> Unit, val onSecond: () -> Unit, val index: Int, val classId: Int) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int): Unit =
        when (classId) {
            // Any nonzero classId, negative ones included, takes the secondary call.
            0 -> twoActionContentPrimary(flag, width, height, selected, onFirst, onSecond, index, composer, changed)
            else -> twoActionContentSecondary(flag, width, height, selected, onFirst, onSecond, index, composer, changed)
        }
}
