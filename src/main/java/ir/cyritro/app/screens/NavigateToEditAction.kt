/*
 * Waits 300 ms, then opens the AddProduct route in edit mode with the product's JSON.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.navigation.Navigation
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject

internal suspend fun navigateToEdit(navigation: Navigation, product: JsonObject) {
    delay(300)
    navigation.navigate("AddProduct", mapOf("isEdit" to true, "productData" to product))
}
