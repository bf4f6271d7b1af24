/*
 * Decides, for each emitted scroll position, whether to fetch the next page of galleries. Each
 * emission is a pair of the current scroll offset and the maximum offset. emit reads the loading
 * flags, page counters and gallery list through the private readers below. Only when every check
 * passes does it call loadMore, handing on the same state holders and scope.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonObject

internal class MyGalleryScreenCollector(
    internal val isLoadingMoreDelegate: MutableState<Boolean>, 
    internal val isLoadingDelegate: MutableState<Boolean>, 
    internal val currentPageDelegate: MutableIntState, 
    internal val totalPagesDelegate: MutableIntState, 
    internal val galleriesDelegate: MutableState<List<JsonObject>>, 
    internal val scope: CoroutineScope, 
    internal val user: UserData, 
    internal val isRefreshingDelegate: MutableState<Boolean>
) : FlowCollector<Pair<Int, Int>> {
    /**
     * With second at 0 the content does not scroll, so loading proceeds at once. With first 300
     * and second 500, 300 >= 250 passes, while first 200 does not. An empty gallery list never
     * triggers loading here.
     */
    override suspend fun emit(pair: Pair<Int, Int>) {
        val first = pair.first
        val second = pair.second
        // Load the next page once idle, more pages remain and the scroll position has passed half of the content
        if (!readIsLoadingMore(isLoadingMoreDelegate) && !readIsLoading(isLoadingDelegate) && readCurrentPage(currentPageDelegate) < readTotalPages(totalPagesDelegate) && !readGalleries(galleriesDelegate).isEmpty() && (second == 0 || first >= second * 0.5f)) {
            loadMore(scope, isLoadingMoreDelegate, isLoadingDelegate, currentPageDelegate, totalPagesDelegate, user, galleriesDelegate, isRefreshingDelegate)
        }
    }
}

// The screen's states as the condition above reads them.
private fun readIsLoadingMore(state: MutableState<Boolean>): Boolean = state.value

private fun readIsLoading(state: MutableState<Boolean>): Boolean = state.value

private fun readCurrentPage(state: MutableIntState): Int = state.intValue

private fun readTotalPages(state: MutableIntState): Int = state.intValue

private fun readGalleries(state: MutableState<List<JsonObject>>): List<JsonObject> = state.value
