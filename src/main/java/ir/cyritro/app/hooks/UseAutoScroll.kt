/*
 * Cycles a page index on a timer, wrapping at totalPages, and passes each new index to a suspend
 * action and a callback; the PagerState overload supplies pager animation as that action.
 */
package ir.cyritro.app.hooks

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun useAutoScroll(
    action: suspend (Int) -> Unit,
    totalPages: Int,
    intervalMs: Long,
    onCurrentPage: (Int) -> Unit
) {
    // Holds the index across recompositions and effect restarts without causing recomposition; it
    // starts at 0.
    val currentPageRef = remember { IntArray(1) }
    val setPageState = rememberUpdatedState(action)
    val setCurrentPageState = rememberUpdatedState(onCurrentPage)

    LaunchedEffect(totalPages, intervalMs) {
        if (totalPages <= 1) return@LaunchedEffect
        delay(intervalMs)
        while (true) {
            // With 3 pages, index 2 wraps to 0.
            val next = (currentPageRef[0] + 1) % totalPages
            // Runs in a child coroutine so a slow animation never holds back the timer.
            launch { setPageState.value(next) }
            currentPageRef[0] = next
            setCurrentPageState.value(next)
            delay(intervalMs)
        }
    }
}

@Composable
fun useAutoScroll(
    state: PagerState,
    totalPages: Int,
    intervalMs: Long,
    onCurrentPage: (Int) -> Unit
) {
    // Keyed on state so a different pager gets a new lambda.
    val action = remember<suspend (Int) -> Unit>(state) { { page: Int -> state.animateScrollToPage(page) } }
    useAutoScroll(action, totalPages, intervalMs, onCurrentPage)
}
