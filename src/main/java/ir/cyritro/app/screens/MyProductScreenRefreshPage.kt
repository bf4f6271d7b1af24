/*
 * Runs the same fetch call as the page fetch, bracketed by setting the refreshing state true
 * before it and false after it.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

internal suspend fun myProductScreenRefreshPage(
  `$refreshing`: MutableState<*>,
  `$page`: MutableState<*>,
  `$requestGen`: MutableState<*>,
  `$productsLoading`: MutableState<*>,
  `$productsError`: MutableState<*>,
  `$products`: MutableState<*>,
  `$total`: MutableState<*>,
): Unit {
  // Set first so the refreshing state stays true while the fetch suspends.
  myProductScreenSetRefreshing(`$refreshing`, true)
  myProductScreenFetchProducts(`$requestGen`, `$productsLoading`, `$productsError`, `$products`, `$total`,
      myProductScreenCurrentPage(`$page`), 20)
  myProductScreenSetRefreshing(`$refreshing`, false)
}
