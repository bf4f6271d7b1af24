/*
 * Reloads product details while a refreshing flag is raised. The flag is set true,
 * fetchProductDetails runs with the same inputs as a normal load, and the flag is set false once
 * the call returns.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal suspend fun refreshProduct(
    productId: Any?,
    refreshingState: MutableState<Boolean>,
    memberId: Int?,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    productDataState: MutableState<JsonObject?>,
) {
    setRefreshing(refreshingState, true)
    fetchProductDetails(memberId, loadingState, errorState, productDataState, productId)
    setRefreshing(refreshingState, false)
}

// MagDetailesScreen keeps its own setter private to its file.
private fun setRefreshing(state: MutableState<Boolean>, value: Boolean) { state.value = value }
