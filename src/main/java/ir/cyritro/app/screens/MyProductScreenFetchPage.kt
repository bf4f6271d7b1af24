/*
 * Hands the current page value and the literal 20 to myProductScreenFetchProducts, along with the
 * request, loading, error, product and total states.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

internal suspend fun myProductScreenFetchPage(
  `$page`: MutableState<*>,
  `$requestGen`: MutableState<*>,
  `$productsLoading`: MutableState<*>,
  `$productsError`: MutableState<*>,
  `$products`: MutableState<*>,
  `$total`: MutableState<*>,
): Unit {
  myProductScreenFetchProducts(`$requestGen`, `$productsLoading`, `$productsError`, `$products`, `$total`,
      myProductScreenCurrentPage(`$page`), 20)
}
