/*
 * Holds four parameterless composable lambdas for the portfolio list as shared single instances
 * with fixed JVM getter names. Two are lazy-list items that delegate to PortfolioEmptyState and
 * PortfolioLoadingFooter. The other two are Box contents that each draw one icon.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.portfolio.PortfolioEmptyState
import ir.cyritro.app.screens.portfolio.PortfolioLoadingFooter
import ir.cyritro.app.screens.portfolio.portfolioIndigo

// Shared composable lambdas used by the all-portfolio screen.
internal object ComposableSingletonsAllPortfolioScreenKt {
    /**
     * A list item that only calls PortfolioEmptyState, so its layout and text come entirely from
     * that composable.
     */
    @get:JvmName("getLambda\$525330776\$shared")
    val lambda525330776Shared: @Composable (LazyItemScope.() -> Unit) = {
        PortfolioEmptyState()
    }

    /**
     * The getter name writes the number's minus sign as an underscore, matching "Neg" in the
     * property name. The icon sets no alignment, so the enclosing Box places it.
     */
    @get:JvmName("getLambda\$_348325604\$shared")
    val lambdaNeg348325604Shared: @Composable (BoxScope.() -> Unit) = {
        MaterialIcons("clear", 20.dp, Color(0xFFFF6B6B))
    }

    /**
     * Same shape as the clear-icon lambda, but 24dp and tinted portfolioIndigo.
     */
    @get:JvmName("getLambda\$_1768702695\$shared")
    val lambdaNeg1768702695Shared: @Composable (BoxScope.() -> Unit) = {
        MaterialIcons("arrow-forward", 24.dp, portfolioIndigo)
    }

    /**
     * A list item that adds nothing beyond PortfolioLoadingFooter.
     */
    @get:JvmName("getLambda\$_1791777777\$shared")
    val lambdaNeg1791777777Shared: @Composable (LazyItemScope.() -> Unit) = {
        PortfolioLoadingFooter()
    }
}

// The name the compiled form used; the compose plugin now generates the class of that name.
internal typealias `ComposableSingletons$AllPortfolioScreenKt` = ComposableSingletonsAllPortfolioScreenKt
