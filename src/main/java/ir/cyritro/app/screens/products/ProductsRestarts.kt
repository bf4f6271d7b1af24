/*
 * Restarts for the products screen's placeholder box and pagination bar. Each rebuilds its
 * composable call from the stored arguments and runs it through invokeComposable with the given
 * composer.
 */
package ir.cyritro.app.screens.products

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.ui.invokeComposable

// ── Restarts of the products composables (recompose with the stored arguments) ──

internal fun productsPlaceholderRecompose(modifier: Modifier, changedFlags: Int, defaultFlags: Int, composer: Composer, changed: Int) {
    // ProductsSkeletonBox is rebuilt from modifier alone.
    invokeComposable(composer) { ProductsSkeletonBox(modifier) }
}

/**
 * onPageChange arrives as a raw Function1 and is cast back to (Int) -> Unit, which holds only if
 * the stored callback takes an Int.
 */
@Suppress("UNCHECKED_CAST")
internal fun paginationBarRecompose(
    currentPage: Int,
    pageCount: Int,
    onPageChange: Function1<*, *>,
    modifier: Modifier,
    useSharedScale: Boolean,
    changedFlags: Int,
    defaultFlags: Int,
    composer: Composer,
    changed: Int,
) {
    // The arguments reach ProductsPagination in their stored order.
    invokeComposable(composer) {
        ProductsPagination(currentPage, pageCount, onPageChange as (Int) -> Unit, modifier, useSharedScale)
    }
}
