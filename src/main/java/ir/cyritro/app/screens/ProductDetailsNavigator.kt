/*
 * Opens the ProductDetails destination and passes the tapped product's JSON under the single
 * argument key productData.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.navigation.Navigation
import java.util.Collections
import kotlinx.serialization.json.JsonElement

internal class ProductDetailsNavigator(private val navigation: Navigation) : (JsonElement) -> Unit {
    override fun invoke(product: JsonElement) {
        navigation.navigate("ProductDetails", Collections.singletonMap("productData", product))
    }
}
