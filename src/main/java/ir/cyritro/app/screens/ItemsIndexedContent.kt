/*
 * Draws one row of a lazily listed product grid. The index picks a list of products from items,
 * and each product gets a slot of the fixed itemWidth. A slot with no product shows a skeleton;
 * otherwise it shows a card whose click goes through ProductDetailsNavigator. The rows list is
 * used only to decide whether a gap follows the row.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.products.ProductsCardSkeleton
import ir.cyritro.app.screens.products.ProductsProductCard
import kotlinx.serialization.json.JsonElement

/**
 * Renders one row of product cards; a null product is shown as a skeleton placeholder.
 */
internal class ItemsIndexedContent(
    private val items: List<List<JsonElement?>>,
    private val rows: List<*>,
    private val itemWidth: Dp,
    private val navigation: Navigation,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val rowItems = items[index]
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                Modifier.fillMaxWidth().padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Cards follow the order of the row list, and the row is centred, so a short last
                // row sits in the middle.
                for (product in rowItems) {
                    // Each slot takes itemWidth plus 6 dp on each side; three items of 100 dp
                    // therefore span 3 × 112 = 336 dp.
                    Box(
                        Modifier.absolutePadding(left = 6.dp, right = 6.dp).padding(bottom = 10.dp).width(itemWidth),
                        contentAlignment = Alignment.TopStart
                    ) {
                        if (product == null) {
                            ProductsCardSkeleton()
                        } else {
                            // Keyed on navigation, so the same click handler survives
                            // recompositions until the navigation object changes.
                            val onClick = remember(navigation) { ProductDetailsNavigator(navigation) }
                            ProductsProductCard(product, onClick)
                        }
                    }
                }
            }
            // The last-row check uses the size of rows: with 3 rows, indices 0 and 1 get the 4 dp
            // spacer and index 2 does not.
            if (index < rows.lastIndex) {
                Spacer(Modifier.height(4.dp))
            }
        }
    }
}
