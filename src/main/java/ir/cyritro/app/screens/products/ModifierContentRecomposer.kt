/*
 * Stores a composable's modifier and its two flag words when constructed. On each invoke it passes
 * them, followed by the composer and changed value it receives, to one of three restart functions.
 */
package ir.cyritro.app.screens.products

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.screens.membergroup.memberGroupPlaceholderRecompose
import ir.cyritro.app.screens.portfoliodetail.portfolioDetailPlaceholderRecompose

// Restarts a composable that only takes a modifier; [variant] picks the screen it belongs to.
class ModifierContentRecomposer(
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val variant: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, changed: Int): Any? {
        // 0 selects the products function and 1 the member group one; every other value goes to
        // the portfolio detail function.
        return when (variant) {
            0 -> productsPlaceholderRecompose(modifier, changedFlags, defaultFlags, composer, changed)
            1 -> memberGroupPlaceholderRecompose(modifier, changedFlags, defaultFlags, composer, changed)
            else -> portfolioDetailPlaceholderRecompose(modifier, changedFlags, defaultFlags, composer, changed)
        }
    }
}
