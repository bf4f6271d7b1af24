/*
 * Navigates to the ProductDetails route, passing the received JSON as the only entry of an
 * immutable map under the key productData.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.navigation.Navigation
import java.util.Collections
import kotlinx.serialization.json.JsonElement

internal class ProductDataNavigator(
  private val `$navigation`: Navigation,
) : (JsonElement) -> Unit {
  override fun invoke(detail: JsonElement) {
    `$navigation`.navigate("ProductDetails", Collections.singletonMap("productData",
        detail))
  }
}
