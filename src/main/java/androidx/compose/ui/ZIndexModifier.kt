package androidx.compose.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.window.`PopupLayout$Content$4`

/**
 * Aligns to the top start (upper left) of the [Box] or [Column] relative to that [Box] or [Column]'s
 * bounds. See [BiasAbsoluteAlignment].
 */
@JvmField val TopLeft: BiasAbsoluteAlignment = BiasAbsoluteAlignment(-1f, -1f)

/**
 * Aligns to the top end (upper right) of the [Box] or [Column] relative to that [Box] or [Column]'s
 * bounds. See [BiasAbsoluteAlignment].
 */
@JvmField val TopRight: BiasAbsoluteAlignment = BiasAbsoluteAlignment(1f, -1f)

/**
 * Aligns to the center start (left) of the [Box] or [Column] relative to that [Box] or [Column]'s
 * bounds. See [BiasAbsoluteAlignment].
 */
@JvmField val CenterLeft: BiasAbsoluteAlignment = BiasAbsoluteAlignment(-1f, 0f)

/**
 * Aligns to the center end (right) of the [Box] or [Column] relative to that [Box] or [Column]'s
 * bounds. See [BiasAbsoluteAlignment].
 */
@JvmField val CenterRight: BiasAbsoluteAlignment = BiasAbsoluteAlignment(1f, 0f)

/**
 * Aligns to the bottom start (lower left) of the [Box] or [Column] relative to that [Box] or
 * [Column]'s bounds. See [BiasAbsoluteAlignment].
 */
@JvmField val BottomLeft: BiasAbsoluteAlignment = BiasAbsoluteAlignment(-1f, 1f)

/**
 * Aligns to the bottom end (lower right) of the [Box] or [Column] relative to that [Box] or
 * [Column]'s bounds. See [BiasAbsoluteAlignment].
 */
@JvmField val BottomRight: BiasAbsoluteAlignment = BiasAbsoluteAlignment(1f, 1f)

/** Appends a [ComposedModifier] built from [function] to [modifier]. */
fun `composed$default`(modifier: Modifier, function: Function3<Modifier, Composer, Int, Modifier>): Modifier =
    modifier.then(ComposedModifier(function))

/**
 * Returns [modifier] unchanged when it holds no composed elements; otherwise folds it into a
 * materialized chain inside its own group.
 */
fun materializeImpl(composer: Composer, modifier: Modifier): Modifier {
    // When every element passes this check, the same instance is returned and no group is opened,
    // so nothing needs closing on this path.
    if (modifier.all(`ComposedModifierKt$materializeImpl$1`.INSTANCE)) {
        return modifier
    }
    (composer as GapComposer).start_AzEfcrM(1219399079, 0, null, null)
    val operation = `PopupLayout$Content$4`(1, composer)
    // The fold starts from the empty Modifier and visits elements left to right, so the result
    // keeps the input's element order.
    val materialized = modifier.foldIn(Modifier, operation) as Modifier
    composer.end(false)
    return materialized
}

/**
 * Opens a replace group around materializeImpl, which may open and close its own group inside it.
 * The end call closes this outer group, so the nesting stays balanced.
 */
fun materializeModifier(composer: Composer, modifier: Modifier): Modifier {
    val gapComposer = composer as GapComposer
    gapComposer.startReplaceGroup(439770924)
    val materialized = materializeImpl(gapComposer, modifier)
    gapComposer.end(false)
    return materialized
}

/**
 * Controls the order that children are drawn within their parent, using the specified [zIndex].
 * By default, a child's location within the draw order matches its location within [Composable]
 * call-order. This modifier allows changing the default order so that subsequent siblings will
 * draw on top some elements, while rendering other elements below, without changing the
 * call-order of the [Composable]s themselves.
 *
 * [zIndex] controls the rendering order of children within a parent layout relative to other
 * children of the same parent that have also specified a [zIndex]. Elements with equal [zIndex]
 * (including the default no [zIndex]) will render in the same order specified by the original call
 * order.
 */
fun zIndex(modifier: Modifier, zIndex: Float): Modifier = modifier.then(ZIndexElement(zIndex))
