/*
 * Renders product grid cells. ProductCard draws either a loading skeleton or a product card at a
 * fixed width. Every card tap goes through openProductDetails, which navigates to ProductDetails
 * with both the raw JSON element and its ProductId as parameters. The my-products variant gets
 * navigation itself through useNavigation, while the all-products variant is handed it by the
 * caller.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.screens.products.ProductsCardSkeleton
import ir.cyritro.app.screens.products.ProductsProductCard
import kotlinx.serialization.json.JsonElement

// Opens the product details screen for a tapped card; the element travels along so the screen
// has the product at hand before its own fetch returns.
internal fun openProductDetails(navigation: Navigation, element: JsonElement) {
    // Both parameters come from the one element, so an element whose ProductId is 42 is sent along
    // with productId 42.
    navigation.navigate("ProductDetails", mapOf("productData" to element, "productId" to element["ProductId"].int))
}

// Grid card of the all-products list: a null product is a loading placeholder.
@Composable
internal fun ProductCard(product: JsonElement?, width: Dp, navigation: Navigation) {
    // The width is set on the outer Box, so the skeleton and the card are given the same cell
    // width.
    Box(Modifier.width(width)) {
        if (product == null) {
            ProductsCardSkeleton()
        } else {
            ProductsProductCard(product, onClick = { openProductDetails(navigation, it) })
        }
    }
}

// Grid card of the my-products list; a tap opens the product's details.
@Composable
internal fun ProductCard(product: JsonElement, index: Int, width: Float, height: Float, onBuy: () -> Unit) {
    val navigation = useNavigation()
    Box(Modifier.width(width.dp)) {
        ProductsProductCard(product, onClick = { openProductDetails(navigation, it) })
    }
}

// Loading placeholder of the my-products grid, the same size as a card.
@Composable
internal fun ProductSkeleton(width: Float, height: Float) {
    Box(Modifier.width(width.dp)) {
        ProductsCardSkeleton()
    }
}
