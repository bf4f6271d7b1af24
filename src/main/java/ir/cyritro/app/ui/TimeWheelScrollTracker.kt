/*
 * Reports the value under a scrolling time wheel and snaps the wheel to whole items. A launched
 * collector reports a value on each offset change, while the caller's own collector waits for each
 * scroll to end, animates to the nearest item, then reports the settled value.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.trackTimeWheelScroll(
    scrollState: ScrollState,
    itemPx: Float,
    data: List<Int>,
    currentOnValueChange: State<(Int) -> Unit>,
) {
    // Launched so both collectors run together, since the collect below suspends the caller.
    launch {
        snapshotFlow { scrollState.value }
            .collect { scrollVal ->
                val index = (scrollVal / itemPx).roundToInt() - 1
                // The item index is offset by one, e.g. itemPx 40 and offset 120 give 3 - 1, so
                // data[2]; out-of-range results report nothing.
                if (index in data.indices) {
                    currentOnValueChange.value.invoke(data[index])
                }
            }
    }

    var wasScrolling = false
    snapshotFlow { scrollState.isScrollInProgress }
        .collect { scrolling ->
            if (scrolling) {
                wasScrolling = true
                return@collect
            }
            // Skips the first idle emission, so snapping only follows a real scroll.
            if (!wasScrolling) return@collect
            wasScrolling = false

            // Snap to the nearest whole item once scrolling stops
            val index = (scrollState.value / itemPx).roundToInt()
            val target = (index * itemPx).roundToInt().coerceIn(0, scrollState.maxValue)
            if (target != scrollState.value) {
                scrollState.animateScrollTo(target)
            }
            // Read after animateScrollTo returns, so it reflects the settled offset.
            val snappedIndex = (scrollState.value / itemPx).roundToInt() - 1
            if (snappedIndex in data.indices) {
                currentOnValueChange.value.invoke(data[snappedIndex])
            }
        }
}
