/*
 * Renders one lazy-list row of product cards placed side by side and wires each card's tap to
 * opening that product's details. MyProductItemContent holds the row data and is invoked once per
 * list index to draw that row. ProductCardClickHandler wraps a Navigation as a (JsonElement) ->
 * Unit, which each card receives as its onClick.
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

/** Each lazy list item renders one row of products side by side. Null entry → render skeleton. */
internal class MyProductItemContent(
    private val items: List<List<JsonElement?>>,
    private val rows: List<*>,
    private val itemWidth: Dp,
    private val navigate: Navigation,
)
{

    /**
     * Called once per lazy item; itemIndex must be a valid index into items, or items[itemIndex]
     * throws.
     */
    @Composable
    operator fun invoke(
        lazyListScope: LazyItemScope,
        itemIndex: Int,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        )
        {
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            )
            {
                // Each entry gets a box of exactly itemWidth plus 6dp on each side, so a row of
                // two entries is 2 × (itemWidth + 12dp) wide. absolutePadding keeps that padding
                // on the physical left and right even in right-to-left layouts.
                items[itemIndex].forEach { product ->
                    Box(
                        modifier = Modifier
                            .absolutePadding(left = 6.dp, right = 6.dp).padding(bottom = 10.dp)
                            .width(itemWidth),
                        contentAlignment = Alignment.TopStart,
                    )
                    {
                        if (product == null) {
                            ProductsCardSkeleton()
                        } else {
                            ProductsProductCard(
                                element = product,
                                onClick = remember(navigate) { ProductCardClickHandler(navigate) },
                            )
                        }
                    }
                }
            }
            // The check uses the size of rows, not items, to find the last row. With three rows,
            // indexes 0 and 1 get the 4dp gap and index 2 does not.
            if (itemIndex < rows.lastIndex) {
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}

// Click handler of a product card: opens the tapped product's details.
internal class ProductCardClickHandler(private val navigation: Navigation) : (JsonElement) -> Unit {
    /**
     * Forwards the tapped card's element and the stored navigation to openProductDetails.
     */
    override fun invoke(element: JsonElement) {
        openProductDetails(navigation, element)
    }
}
