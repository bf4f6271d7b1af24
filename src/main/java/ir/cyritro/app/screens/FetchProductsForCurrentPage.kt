/*
 * Loads one page of products: it reads the current page and the applied filters, then hands them
 * to fetchProducts with a page size of 20 and the states it updates.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonElement

internal suspend fun fetchProductsForCurrentPage(
    currentPage: MutableState<Int>,
    appliedFilters: MutableState<Map<String, Any?>>,
    requestGen: MutableState<Int>,
    productsLoading: MutableState<Boolean>,
    productsError: MutableState<String?>,
    products: MutableState<List<JsonElement>>,
    total: MutableState<Int>,
) {
    // Both values are copied into locals first, so later changes to these states do not alter this
    // request.
    val page = currentPage.value
    val filters = appliedFilters.value
    // 20 products per page
    fetchProducts(requestGen, productsLoading, productsError, products, total, page, 20, filters)
}
