/*
 * Builds lazy list content by passing its captured loading flag, product list, list and refreshing
 * states, spacing and navigation, with the list scope, to one of three screen list functions.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation

/**
 * Calls that pass spacing before navigation must also give a variant; the secondary constructor
 * takes those two in reverse order and sets the variant itself.
 */
class ScreenListContent(
    val `$isFirstLoading`: Boolean,
    val `$products`: List<*>,
    val `$listState`: MutableState<*>,
    val `$refreshing`: MutableState<*>,
    val `$listSpacing`: Float,
    val `$navigation`: Navigation,
    val variant: Int,
) : (LazyListScope) -> Any? {

  // Variant 2 is used for the registrations list.
  constructor(
      `$isFirstLoading`: Boolean,
      `$products`: List<*>,
      `$listState`: MutableState<*>,
      `$refreshing`: MutableState<*>,
      `$navigation`: Navigation,
      `$listSpacing`: Float,
  ) : this(`$isFirstLoading`, `$products`, `$listState`, `$refreshing`, `$listSpacing`, `$navigation`, 2)

  // The variant selects which screen's list content is built.
  override fun invoke(p0: LazyListScope): Any? = when(variant) {
    0 -> myProductScreenListContent(`$isFirstLoading`, `$products`, `$listState`, `$refreshing`,
        `$listSpacing`, `$navigation`, p0)
    // Every variant other than 0 and 1 builds the registrations list.
    1 -> allProductsScreenListContent(`$isFirstLoading`, `$products`, `$listState`, `$refreshing`,
        `$listSpacing`, `$navigation`, p0)
    else -> myRegistrationsScreenListContent(`$isFirstLoading`, `$products`, `$listState`, `$refreshing`,
        `$listSpacing`, `$navigation`, p0)
  }
}
