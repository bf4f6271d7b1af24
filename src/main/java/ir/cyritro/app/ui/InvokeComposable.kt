package ir.cyritro.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] in [composer], the way compiled code calls a composable with its composer passed
 * by hand, with its [changed] flags. A composable lambda is compiled to a function of
 * (Composer, changed), so it is invoked as one.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> invokeComposable(composer: Composer, changed: Int = 1, content: @Composable () -> T): T =
    (content as (Composer, Int) -> T)(composer, changed)
