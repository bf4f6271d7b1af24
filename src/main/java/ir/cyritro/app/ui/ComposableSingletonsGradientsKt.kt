package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$GradientsKt` {
    // Empty box content
    private val emptyContent: Function3<*, *, *, *> = ComposableLambdaImpl(-391719148, { _: BoxScope, composer: Composer, i: Int ->
        if (!composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        // This body emits nothing. Rendering only skips the group when no input changed.
        composer.skipToGroupEnd()
        }
    }, false)

    fun `getLambda$_391719148$shared`(): Function3<*, *, *, *> = emptyContent
}
