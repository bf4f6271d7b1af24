/*
 * Adapts a box-scope composable lambda by passing its captured list, spacing, navigation and state
 * values, plus the scope, composer and int argument, to one of two screen box-content functions.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation

class ProductListBoxContent(
    val `$showBackToTop`: Boolean,
    val `$products`: ArrayList<*>,
    val `$listSpacing`: Float,
    val `$navigation`: Navigation,
    val `$refreshing`: MutableState<*>,
    val `$listState`: MutableState<*>,
    val variant: Int,
) : (BoxScope, Composer, Int) -> Any? {
  // The variant selects which screen's box content is composed.
  override fun invoke(p0: BoxScope, p1: Composer, p2: Int): Any? = when(variant) {
    // Variant 0 picks the product screen's content; every other value, not just 1, falls through
    // to the all-products version.
    0 -> myProductScreenBoxContent(`$showBackToTop`, `$products`, `$listSpacing`, `$navigation`,
        `$refreshing`, `$listState`, p0, p1, p2)
    else -> allProductsScreenBoxContent(`$showBackToTop`, `$products`, `$listSpacing`, `$navigation`,
        `$refreshing`, `$listState`, p0, p1, p2)
  }
}
