/*
 * Supplies the two pieces a text field's scrollable modifier needs, under the library class names
 * it calls them by. The first is a delta handler that clamps each scroll delta to the range 0 to
 * maximum of a TextFieldScrollerPosition and moves the offset. The second is a scrollable state
 * that delegates to an inner state while reading the same position for its direction flags.
 * Because both share the position, an offset the handler writes is what the flags see next.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ir.cyritro.app.ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue

// The text field scroller's pieces that PickerFlaggedLambda's scrollable modifier builds. The
// compiled lambda names them by their synthetic library classes, which Kotlin cannot reach, so
// those names stand here for these classes.
internal typealias `TextKt$$ExternalSyntheticLambda4` = PickerScrollDeltaLambda
internal typealias `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1` = PickerWrappedScrollableState

/**
 * The scroller's delta handler: it consumes as much of a delta as the scroll range allows and
 * moves the position by that much. [kind] is the merged lambda class's id; the scroller's is 20.
 */
internal class PickerScrollDeltaLambda(
    private val kind: Int,
    private val position: TextFieldScrollerPosition,
) : (Float) -> Float {
    override fun invoke(delta: Float): Float {
        val newOffset = position.offset + delta
        // For example, at offset 90 of a maximum 100, a delta of 25 consumes only 10.
        val consumedDelta = when {
            newOffset > position.maximum -> position.maximum - position.offset
            // Scrolling back past the start consumes just enough to reach 0: at offset 5, a delta
            // of -12 consumes -5.
            newOffset < 0f -> -position.offset
            else -> delta
        }
        position.offset += consumedDelta
        return consumedDelta
    }
}

/**
 * The scroller's scrollable state, which also tells whether the position can still move either
 * way.
 */
internal class PickerWrappedScrollableState(
    scrollableState: ScrollableState,
    private val position: TextFieldScrollerPosition,
) : ScrollableState by scrollableState {
    override val canScrollForward by derivedStateOf { position.offset < position.maximum }
    override val canScrollBackward by derivedStateOf { position.offset > 0f }
}
