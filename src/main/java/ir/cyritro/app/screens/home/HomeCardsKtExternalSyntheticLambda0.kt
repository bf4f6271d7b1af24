/*
 * Adapts one captured value into a no-argument function that forwards it to a handler chosen by
 * variant.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.pager.PagerState

public final class HomeCardsKtExternalSyntheticLambda0(val variant: Int, val captured: Any?) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (variant) {
        // Variants 0 to 2 need a callback; every other variant, including negatives, needs a
        // PagerState.
        0 -> featureCardClick(captured as () -> Unit)
        1 -> supportCardClick(captured as () -> Unit)
        2 -> supportButtonClick(captured as () -> Unit)
        else -> homeSlidePagerPage(captured as PagerState)
    }
}
