package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.products.ProductsEmptyState

// Shared composable lambdas used by the all-products screen.
internal object ComposableSingletonsAllProductsScreenKt {
    /**
     * The tint is a literal color rather than a shared constant, so a change to the portfolio
     * arrow's color does not reach this one.
     */
    @get:JvmName("getLambda\$227703532\$shared")
    val lambda227703532Shared: @Composable () -> Unit = {
        MaterialIcons("arrow-forward", 24.dp, Color(0xFF6366F1))
    }

    /**
     * The Box fills the item's whole height and width and pins the empty state to the top-start
     * corner.
     */
    @get:JvmName("getLambda\$_558431384\$shared")
    val lambdaNeg558431384Shared: @Composable (LazyItemScope.() -> Unit) = {
        Box(Modifier.fillMaxHeight(1.0f).fillMaxWidth(1.0f), Alignment.TopStart) {
            ProductsEmptyState(
                "هیچ محصولی موجود نیست",
                "در حال حاضر محصولی برای نمایش وجود ندارد"
            )
        }
    }
}

// The compose plugin generates a class of the $-name for AllProductsScreen.kt, so the object
// carries the plain name and the $-name stays usable through this alias.
internal typealias `ComposableSingletons$AllProductsScreenKt` = ComposableSingletonsAllProductsScreenKt
