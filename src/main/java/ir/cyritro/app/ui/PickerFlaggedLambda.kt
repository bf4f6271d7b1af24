/*
 * Dispatches a three-argument call either to the row content for a PickerOption or to building a
 * scrollable Modifier for a TextFieldScrollerPosition. The second path reads the layout direction.
 * It caches a delta callback, a scrollable state and a wrapped state in the composer's remembered
 * slots, then returns a Modifier.scrollable built on the wrapped state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package ir.cyritro.app.ui

import androidx.compose.foundation.gestures.DefaultScrollableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.RowScope
import ir.cyritro.app.ui.`TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
import androidx.compose.foundation.text.TextFieldScrollerPosition
import ir.cyritro.app.ui.`TextKt$$ExternalSyntheticLambda4`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.InternalComposeApi
import ir.cyritro.app.ui.PickerUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import ir.cyritro.app.screens.mag.MagBlogImageStateLambda

// Merged lambda; [kind] selects which lambda body runs.
class PickerFlaggedLambda(
    @JvmField val kind: Int,
    @JvmField val item: Any?,
    @JvmField val flag: Boolean
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Kind 0 expects item to be a PickerOption. Any other kind treats item as a
     * TextFieldScrollerPosition and p2 as a GapComposer, and uses flag as the enabled switch for
     * scrolling.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                return pickerOptionRowContent(item as PickerOption, flag, p1 as RowScope, p2 as Composer, p3 as Int)
            }
            else -> {
                // Scrollable modifier for a text field scroller; scrolling is reversed unless horizontal in RTL.
                val position = item as TextFieldScrollerPosition
                val composer = p2 as GapComposer
                // The group opened here must be closed by the end call before returning. The
                // remembered slots below are read by position, so their number and order must stay
                // the same across recompositions.
                composer.startReplaceGroup(-2137546592)
                val isRtl = composer.consume(LocalLayoutDirection) == LayoutDirection.Rtl
                val reverseDirection = position.orientation == Orientation.Vertical || !isRtl
                val positionChanged = composer.changed(position)
                var onDelta = composer.rememberedValue()
                if (positionChanged || onDelta == Composer.Empty) {
                    onDelta = `TextKt$$ExternalSyntheticLambda4`(20, position)
                    composer.updateRememberedValue(onDelta)
                }
                val latestOnDelta = Updater.rememberUpdatedState(onDelta as Function1<*, *>, composer)
                var rememberedState = composer.rememberedValue()
                // The scrollable state is built only while its slot is empty and is not keyed on
                // position. It is therefore handed the result of rememberUpdatedState rather than
                // onDelta itself.
                if (rememberedState == Composer.Empty) {
                    val defaultState = DefaultScrollableState(MagBlogImageStateLambda(1, latestOnDelta))
                    composer.updateRememberedValue(defaultState)
                    rememberedState = defaultState
                }
                val scrollableState = rememberedState as ScrollableState
                // Using or instead of || makes both changed calls run every time. Each one then
                // records its value in its own slot, even when the first already returned true.
                val stateChanged = composer.changed(scrollableState) or composer.changed(position)
                var wrappedState = composer.rememberedValue()
                if (stateChanged || wrappedState == Composer.Empty) {
                    wrappedState = `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`(scrollableState, position)
                    composer.updateRememberedValue(wrappedState)
                }
                // Scrolling is off when flag is false or when position.maximum is 0.0f. For
                // example, maximum 0.0f with flag true still gives enabled false.
                val modifier = Modifier.scrollable(
                    wrappedState as `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`,
                    position.orientation,
                    enabled = flag && position.maximum != 0.0f,
                    reverseDirection = reverseDirection
                )
                composer.end(false)
                return modifier
            }
        }
    }
}
