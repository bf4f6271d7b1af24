/*
 * Holds ready-made composable content blocks for the portfolio detail screen, each built once at
 * load time and reused on every recomposition. Three blocks draw an icon centered in a box: a
 * white heart at size 40, and an indigo forward arrow and menu icon at size 24. The other two put
 * one of those icon blocks inside a circular, almost-white gradient that fills its box, so they
 * rely on the icon blocks having been set up first.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.portfolio.portfolioIndigo
import ir.cyritro.app.ui.LinearGradient

/**
 * The icon is centered through the receiving BoxScope's align, so the placement only holds when
 * the block runs inside a Box.
 */
internal val lambda_1 = composableLambdaInstance(
    key = 1706747860,
    tracked = false,
    block = @Composable { scope: BoxScope ->
        MaterialIcons(name = "favorite", size = 40f,
            tint = Color.White,
            modifier = with(scope) { Modifier.align(Alignment.Center) })
    }
)

internal val lambda_2 = composableLambdaInstance(
    key = -887075144,
    tracked = false,
    block = @Composable { scope: BoxScope ->
        MaterialIcons(name = "arrow-forward", size = 24f,
            tint = portfolioIndigo,
            modifier = with(scope) { Modifier.align(Alignment.Center) })
    }
)

internal val lambda_3 = composableLambdaInstance(
    key = 357807357,
    tracked = false,
    block = @Composable { scope: BoxScope ->
        MaterialIcons(name = "more-vert", size = 24f,
            tint = portfolioIndigo,
            modifier = with(scope) { Modifier.align(Alignment.Center) })
    }
)

/**
 * Reads lambda_2 only when composed, not when built. It calls lambda_2 with the gradient's own
 * receiver, the current composer and zero change flags, and the gradient fades slightly from 0.95
 * to 0.9 alpha.
 */
internal val lambda_4 = composableLambdaInstance(
    key = -1089457033,
    tracked = false,
    block = @Composable { _: BoxScope ->
        LinearGradient(colors = listOf(
            Color.White.copy(alpha = 0.95f), Color.White.copy(alpha = 0.9f)
        ), modifier = Modifier.fillMaxSize(),
            shape = CircleShape,
            content = {
                lambda_2.invoke(
                    this, currentComposer, 0
                )
            }
        )
    }
)

/**
 * Draws the same circle as lambda_4, but holds the indigo menu icon from lambda_3 instead of the
 * arrow.
 */
internal val lambda_5 = composableLambdaInstance(
    key = -720717828,
    tracked = false,
    block = @Composable { _: BoxScope ->
        LinearGradient(colors = listOf(
            Color.White.copy(alpha = 0.95f), Color.White.copy(alpha = 0.9f)
        ), modifier = Modifier.fillMaxSize(),
            shape = CircleShape,
            content = {
                lambda_3.invoke(
                    this, currentComposer, 0
                )
            }
        )
    }
)
