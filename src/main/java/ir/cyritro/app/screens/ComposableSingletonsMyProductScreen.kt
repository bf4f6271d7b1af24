/*
 * Keeps fixed composable lambdas for a products screen in a singleton object, each created once
 * and reused. They are an empty-state list item, a centred add icon for a box, and a forward arrow
 * icon with no layout receiver.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.products.ProductsEmptyState

object ComposableSingletonsMyProductScreen {
    /**
     * Lazy list item shown when no product is active. The box spans the item's width and height
     * and pins the empty-state message to its top start corner.
     */
    val `lambda-1`: @Composable (LazyItemScope.() -> Unit) =
        { 
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                ProductsEmptyState(
                    title = "هیچ محصولی فعال نیست",
                    subtitle = "در حال حاضر محصولی برای نمایش وجود ندارد"
                )
            }
        }

    val `lambda-2`: @Composable (BoxScope.() -> Unit) =
        { 
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons(name = "add", size = 24.dp, color = Color.White)
            }
        }

    /**
     * Plain composable with no receiver, so it fits any slot typed as () -> Unit. It draws a 24 dp
     * forward arrow in a fixed opaque colour.
     */
    val `lambda-3`: @Composable () -> Unit =
        { 
            MaterialIcons(
                name = "arrow-forward", 
                size = 24.dp, 
                color = Color(0xFF6366F1)
            )
        }
}
