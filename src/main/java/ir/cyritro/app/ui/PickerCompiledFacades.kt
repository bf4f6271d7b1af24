/*
 * Provides objects whose members forward to Compose library functions and app helpers, so the
 * picker's option-row bodies can reach them under the names they import. Each member only
 * forwards: modifiers are extended and returned, measure policies, shapes and states come from the
 * library, and Float sizes become dp. Members that take a composer run their call through
 * invokeComposable in that composer, so they must be called while it is composing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "FunctionName")

package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.utils.PersianNumberUtils

// The picker's compiled-form row bodies (PickerOptionRowContent, PickerOptionTrailingContent) call
// members of JVM file facades such as ImageKt or SizeKt, some under R8's relocated names. Kotlin
// cannot name a file facade, so each object below stands for one of them, and those files import
// it under the facade's name. Each member calls the library's own function.

/** Background.kt's facade: `Modifier.background(color, shape)`. */
internal object PickerImageKt {
    /**
     * Returns a new Modifier with the background appended; the one passed in is unchanged.
     */
    fun background_bw27NRU(modifier: Modifier, color: Color, shape: Shape): Modifier =
        modifier.background(color, shape)
}

/** Box.kt's facade: the cached measure policy of a Box. */
internal object PickerBoxKt {
    /**
     * The library may hand back a shared instance for the same alignment and flag instead of a new
     * one.
     */
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

/** Column.kt's facade: the measure policy of a Column, remembered in [composer]. */
internal object PickerColumnKt {
    fun columnMeasurePolicy(
        verticalArrangement: Arrangement.Vertical,
        horizontalAlignment: Alignment.Horizontal,
        composer: Composer,
        changed: Int,
    ): MeasurePolicy = invokeComposable(composer) {
        // The policy is remembered in the composition, which is why the composer must be the one
        // composing now.
        androidx.compose.foundation.layout.columnMeasurePolicy(verticalArrangement, horizontalAlignment)
    }
}

/**
 * Padding.kt's facade, where R8 also put `Arrangement.Top`. In the `$default` forms each set bit of
 * [mask] leaves the matching side at its default of 0dp: 1 the first side, 2 top, 4 the third
 * side, 8 bottom.
 */
internal object PickerOffsetKt {
    val Top: Arrangement.Vertical
        get() = Arrangement.Top

    /**
     * The bits combine: mask 5 (1 + 4) with left 8, top 4, right 8 and bottom 4 gives 0, 4, 0 and
     * 4 dp. These sides ignore layout direction.
     */
    fun `absolutePadding_qDBjuR0$default`(modifier: Modifier, left: Float, top: Float, right: Float, bottom: Float, mask: Int): Modifier =
        modifier.absolutePadding(
            left = if (mask and 1 != 0) 0.dp else left.dp,
            top = if (mask and 2 != 0) 0.dp else top.dp,
            right = if (mask and 4 != 0) 0.dp else right.dp,
            bottom = if (mask and 8 != 0) 0.dp else bottom.dp,
        )

    /**
     * The same mask rule applies, but start and end follow layout direction; in a right-to-left
     * layout, start is the right side.
     */
    fun `padding_qDBjuR0$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(
            start = if (mask and 1 != 0) 0.dp else start.dp,
            top = if (mask and 2 != 0) 0.dp else top.dp,
            end = if (mask and 4 != 0) 0.dp else end.dp,
            bottom = if (mask and 8 != 0) 0.dp else bottom.dp,
        )
}

/** Size.kt's facade; sizes in dp. */
internal object PickerSizeKt {
    /**
     * A size of 24f gives a 24dp square.
     */
    fun size_3ABfNKs(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    /**
     * A fraction of 1f fills the whole width, and 0.5f fills half of it.
     */
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
}

/** RoundedCornerShape.kt's facade. */
internal object PickerRoundedCornerShapeKt {
    /**
     * Typed as RoundedCornerShape, which is what CircleShape is in the library.
     */
    val CircleShape: RoundedCornerShape
        get() = androidx.compose.foundation.shape.CircleShape
}

/** R8's home of ComposedModifier.kt's `Composer.materialize` (JVM name materializeModifier). */
internal object PickerZIndexModifierKt {
    /**
     * Turns the composed modifiers in the chain into concrete ones using this composer, so it too
     * must run during composition.
     */
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}

/** `Modifier.weight` of a row, called on the row scope as compiled code does. */
internal fun RowScope.weight(weight: Float): Modifier = Modifier.weight(weight)

/** Color.kt's facade: a colour from its 0xAARRGGBB value. */
internal object PickerColorKt {
    // 0xFF000000 is opaque black; the alpha byte comes first.
    fun Color(argb: Long): Color = androidx.compose.ui.graphics.Color(argb)
}

/** R8's home of TextUnit.kt's `Int.sp`. */
internal object PickerFileSystemsKt {
    fun getSp(value: Int): TextUnit = value.sp
}

/** VectorIcons.kt's facade: MaterialIcons with its composer passed by hand. */
internal object PickerVectorIconsKt {
    /**
     * All seven arguments go through unchanged, so the changed and default masks mean what they
     * mean to MaterialIcons_PZ_HvWI.
     */
    fun MaterialIcons_PZ_HvWI(
        name: String,
        size: Float,
        tint: Color,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = ir.cyritro.app.components.icons.MaterialIcons_PZ_HvWI(name, size, tint, modifier, composer, changed, default)
}

/** PersianNumberUtils.kt's facade. */
internal object PickerPersianNumberUtilsKt {
    fun toPersianDigits(str: String): String = PersianNumberUtils.toPersianDigits(str)
}

/** The static forms of a layout node's `Updater` steps. */
internal object PickerUpdater {
    /**
     * Updater.set runs block when the node is first inserted, or when value differs from the one
     * stored last time.
     */
    fun <V> set_impl(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) {
        Updater<ComposeUiNode>(composer).set(value, block)
    }

    /**
     * reconcile runs block on every recomposition of the node, without comparing any value.
     */
    fun reconcile_impl(composer: Composer, block: ComposeUiNode.() -> Unit) {
        Updater<ComposeUiNode>(composer).reconcile(block)
    }

    // R8 put the runtime's rememberUpdatedState here too; its composer is passed by hand.
    fun <T> rememberUpdatedState(value: T, composer: Composer): State<T> =
        invokeComposable(composer) { androidx.compose.runtime.rememberUpdatedState(value) }
}

/** The runtime's remembered composable lambda, with its composer passed by hand. */
internal object PickerExpectJvmKt {
    /**
     * The lambda is remembered under key, so later recompositions get the same ComposableLambda
     * with its block updated.
     */
    fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any, composer: Composer): ComposableLambda =
        invokeComposable(composer) {
            androidx.compose.runtime.internal.rememberComposableLambda(key, tracked, block)
        }
}

/** Gradients.kt's facade. */
internal object PickerGradientsKt {
    fun rgba(r: Int, g: Int, b: Int, a: Float): Color = ir.cyritro.app.ui.rgba(r, g, b, a)
}
