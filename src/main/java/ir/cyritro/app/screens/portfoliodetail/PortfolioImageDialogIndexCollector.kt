/*
 * Receives each page index that the pager's snapshotFlow emits and writes it into the shared
 * indicator state, so the dialog's indicator follows the pager.
 */
package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class PortfolioImageDialogIndexCollector(private val indicatorState: MutableState<Int>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        setPortfolioImageDialogIndicator(indicatorState, value)
    }
}
