/*
 * Holds reusable composable blocks for the portfolio list screen: indigo forward-arrow icons, a
 * centered white add icon, and lazy list items for the empty state and the loading footer. Each
 * block is built once and keeps a fixed integer key that marks it in composition.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.portfolio.PortfolioEmptyState
import ir.cyritro.app.screens.portfolio.PortfolioLoadingFooter
import ir.cyritro.app.screens.portfolio.portfolioIndigo

/**
 * Composable singletons
 */
internal val listLambda_1 = composableLambdaInstance(
    key = -638757790,
    tracked = false,
    block = @Composable { _: BoxScope ->
        MaterialIcons(
            name = "arrow-forward",
            size = 24f,
            tint = portfolioIndigo
        )
    }
)

/**
 * Takes a LazyItemScope, so it fits as a lazy list item. The scope is unused, and only the empty
 * state is drawn.
 */
internal val listLambda_2_item = composableLambdaInstance(
    key = -442503524,
    tracked = false,
    block = @Composable { _: LazyItemScope ->
        PortfolioEmptyState()
    }
)

internal val listLambda_3_item = composableLambdaInstance(
    key = 1904203667,
    tracked = false,
    block = @Composable { _: LazyItemScope ->
        PortfolioLoadingFooter()
    }
)

/**
 * Draws the same icon as listLambda_1 but under its own key, so the two stay separate in
 * composition.
 */
internal val listLambda_2 = composableLambdaInstance(
    key = -1690446307,
    tracked = false,
    block = @Composable { _: BoxScope ->
        MaterialIcons(
            name = "arrow-forward",
            size = 24f,
            tint = portfolioIndigo
        )
    }
)

/**
 * Unlike the arrow blocks, this one centers its icon through the BoxScope align.
 */
internal val listLambda_3 = composableLambdaInstance(
    key = 1348124666,
    tracked = false,
    block = @Composable { scope: BoxScope ->
        MaterialIcons(
            name = "add",
            size = 24f,
            tint = Color.White,
            modifier = with(scope) { Modifier.align(Alignment.Center) }
        )
    }
)
