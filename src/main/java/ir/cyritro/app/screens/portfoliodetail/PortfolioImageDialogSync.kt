package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.drop

// Pushes each current page of the pager into the indicator state.
internal suspend fun PortfolioImageDialogSync(pagerState: PagerState, indicatorState: MutableState<Int>) {
    // drop(0) skips nothing, so the starting page is pushed too; collecting suspends until the
    // coroutine is cancelled.
    snapshotFlow(PortfolioDetailPartsExternalLambda8(1, pagerState)).drop(0).collect(PortfolioImageDialogIndexCollector(indicatorState))
}
