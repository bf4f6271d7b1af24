/*
 * Acts on the scroll flag only when it goes from true to false, and passes the settled item index
 * to the latest callback.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlin.math.roundToInt

// Snaps the column to the nearest item once a scroll ends, then reports the settled index.
internal suspend fun datePickerColumnScroll(
    scrollState: ScrollState,
    itemPx: Float,
    currentCount: State<Int>,
    currentOnMomentumEnd: State<(Int) -> Unit>,
) {
    // Stays false until a scroll starts, so the first idle emission does not snap or report.
    var wasScrolling = false

    snapshotFlow { scrollState.isScrollInProgress }.collect { scrolling ->
        if (scrolling) {
            wasScrolling = true
        } else if (wasScrolling) {
            wasScrolling = false

            // Rounds to the nearest whole item and clamps to the scroll range: value 95 at itemPx
            // 40 gives 80.
            val target = ((scrollState.value / itemPx).roundToInt() * itemPx).roundToInt()
                .coerceIn(0, scrollState.maxValue)
            if (target != scrollState.value) {
                scrollState.animateScrollTo(target)
            }

            // Reads the offset after the snap and caps it at count minus one; a count of 0 yields
            // -1.
            val idx = (scrollState.value / itemPx).roundToInt()
                .coerceAtMost(currentCount.value - 1)

            currentOnMomentumEnd.value(idx)
        }
    }
}
