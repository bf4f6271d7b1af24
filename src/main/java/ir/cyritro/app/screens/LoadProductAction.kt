/*
 * Loads a product's details by passing the id, the member id and the three state holders to
 * fetchProductDetails in its own argument order.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal suspend fun loadProduct(
    productId: Any?,
    memberId: Int?,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    productDataState: MutableState<JsonObject?>,
) {
    fetchProductDetails(memberId, loadingState, errorState, productDataState, productId)
}
