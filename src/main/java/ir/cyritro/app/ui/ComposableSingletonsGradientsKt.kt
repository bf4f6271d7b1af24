package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer

/**
 * The compose plugin makes its own `ComposableSingletons$GradientsKt` for Gradients.kt, so this
 * object goes by a name without the dollar; the alias below keeps the old name for its callers.
 */
typealias `ComposableSingletons$GradientsKt` = ComposableSingletonsGradientsKt

object ComposableSingletonsGradientsKt {
    // Empty box content
    private val emptyContent: Function3<*, *, *, *> = ComposableLambdaImpl(-391719148, { _: BoxScope, composer: Composer, i: Int ->
        if (!composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        // This body emits nothing. Rendering only skips the group when no input changed.
        composer.skipToGroupEnd()
        }
    }, false)

    fun `getLambda$_391719148$shared`(): Function3<*, *, *, *> = emptyContent
}

/** The shared box lambda, run with the composer passed by hand. */
@Suppress("UNCHECKED_CAST")
fun ComposableSingletonsGradientsKt.boxItem1(scope: BoxScope, composer: Composer, changed: Int): Any? =
    (`getLambda$_391719148$shared`() as Function3<BoxScope, Composer, Int, Any?>)(scope, composer, changed)
