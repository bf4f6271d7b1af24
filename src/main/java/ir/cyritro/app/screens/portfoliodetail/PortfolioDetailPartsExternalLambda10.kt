/*
 * Stores the arguments of a three-action content call and replays them when invoked as a
 * composable lambda, passing the composer and changed mask through untouched; classId picks which
 * of the two calls runs.
 */
package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.runtime.Composer

class PortfolioDetailPartsExternalLambda10(val flag: Boolean, val width: Float, val height: Float, val selected: Boolean, val onFirst: () -> Unit, val onSecond: () -> Unit, val onThird: () -> Unit, val index: Int, val classId: Int) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int): Unit =
        when (classId) {
            // Only classId 0 reaches the primary call; any other value, negative ones included,
            // goes to the secondary call with the same arguments.
            0 -> threeActionContentPrimary(flag, width, height, selected, onFirst, onSecond, onThird, index, composer, changed)
            else -> threeActionContentSecondary(flag, width, height, selected, onFirst, onSecond, onThird, index, composer, changed)
        }
}
