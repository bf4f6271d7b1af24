package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

internal suspend fun refreshProduct(
    productId: Any?,
    refreshingState: MutableState<Boolean?>,
    memberId: Int?,
    loadingState: MutableState<Boolean?>,
    errorState: MutableState<String?>,
    productDataState: MutableState<Any?>,
) {
    // The refreshing flag wraps the whole fetch. loadingState is passed through separately.
    setRefreshing(refreshingState, true)
    fetchProductDetails(memberId, loadingState, errorState, productDataState, productId)
    setRefreshing(refreshingState, false)
}
