package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

internal suspend fun fetchProductsForCurrentPage(
    currentPage: MutableState<Int>,
    appliedFilters: MutableState<Map<String, String>>,
    requestGen: MutableState<*>,
    productsLoading: MutableState<*>,
    productsError: MutableState<*>,
    products: MutableState<*>,
    total: MutableState<*>,
) {
    // Page and filters are read once, before suspending, so later changes do not alter this
    // request.
    val page = currentPage.value
    val filters = appliedFilters.value
    // 20 products per page
    fetchProducts(requestGen, productsLoading, productsError, products, total, page, 20, filters)
}
