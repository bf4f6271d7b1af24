/*
 * Adapts the Compose runtime's internal composer and lambda members to the argument order their
 * callers use; each function only reorders or renames arguments and calls the runtime member. The
 * file-wide suppressions and the opt-in are what let it reach those internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package ir.cyritro.app.ui

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.ComposableLambdaImpl

// Compiled-form helpers for the ComposableSingletons and merged-lambda classes of this package,
// which pass their arguments in another order than the runtime declares them.

/** Skip check of a restartable body: the changed-bit mask first, the parameters-changed flag second. */
internal fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean =
    shouldExecute(parametersChanged, flags)

/** A composable lambda with its group key; the body comes before the tracked flag. */
internal fun ComposableLambdaImpl(key: Int, block: Any, tracked: Boolean): ComposableLambdaImpl =
    ComposableLambdaImpl(key, tracked, block)

/** Closes the current node (true) or replace group (false), as the composer's private end does. */
internal fun Composer.end(isNode: Boolean) {
    // The flag must match what was opened last: a node is closed by endNode, and a replace group
    // by endReplaceGroup.
    if (isNode) endNode() else endReplaceGroup()
}

/** The composition locals in scope at this point of the composition. */
internal fun Composer.currentCompositionLocalScope(): CompositionLocalMap = currentCompositionLocalMap
