package ir.cyritro.app.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

/** Reports every change of the pager's current page to [onIndex]. */
internal suspend fun collectPagerIndex(pagerState: PagerState, onIndex: (Int) -> Unit) {
    // Suspends until cancelled. It emits the current page first, then only distinct changes.
    snapshotFlow { pagerState.currentPage }.collect { onIndex(it) }
}
