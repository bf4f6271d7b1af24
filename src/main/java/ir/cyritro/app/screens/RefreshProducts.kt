/*
 * Reloads the current page of products with the applied filters. It sets refreshing to true before
 * the fetch and back to false once the fetch returns.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonElement

internal suspend fun refreshProducts(
    refreshing: MutableState<Boolean>,
    currentPage: MutableState<Int>,
    appliedFilters: MutableState<Map<String, Any?>>,
    requestGen: MutableState<Int>,
    productsLoading: MutableState<Boolean>,
    productsError: MutableState<String?>,
    products: MutableState<List<JsonElement>>,
    total: MutableState<Int>,
) {
    // This is set before the suspended fetch, so the refresh indicator covers its whole duration.
    refreshing.value = true
    val page = currentPage.value
    val filters = appliedFilters.value
    // 20 products per page
    fetchProducts(requestGen, productsLoading, productsError, products, total, page, 20, filters)
    refreshing.value = false
}
