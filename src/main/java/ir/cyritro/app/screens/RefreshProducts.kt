package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

internal suspend fun refreshProducts(
    refreshing: MutableState<Boolean>,
    currentPage: MutableState<Int>,
    appliedFilters: MutableState<Map<String, String>>,
    requestGen: MutableState<*>,
    productsLoading: MutableState<*>,
    productsError: MutableState<*>,
    products: MutableState<*>,
    total: MutableState<*>,
) {
    refreshing.value = true
    val page = currentPage.value
    val filters = appliedFilters.value
    // 20 products per page
    fetchProducts(requestGen, productsLoading, productsError, products, total, page, 20, filters)
    // This runs only when fetchProducts returns normally; on an exception or cancellation,
    // refreshing stays true.
    refreshing.value = false
}
