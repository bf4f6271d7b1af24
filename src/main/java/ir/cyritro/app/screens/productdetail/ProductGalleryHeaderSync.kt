/*
 * Forwards each change of the pager's current page to onIndexChange, but only when multiple is
 * true; the collection suspends until its scope is cancelled.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.syncPagerIndex(
    pagerState: PagerState,
    multiple: Boolean,
    fromPager: BooleanArray,
    onIndexChange: (Int) -> Unit,
) {
    snapshotFlow { pagerState.currentPage }
        .collect { page ->
            if (!multiple) return@collect
            // Marks the change as pager-driven before the callback runs.
            fromPager[0] = true
            onIndexChange(page)
        }
}
