/*
 * Restarts gallery loading from the first page by raising the shared refreshing flag, then handing
 * every caller-owned state holder to fetchGalleries, so the list, page counters and loading flags
 * are all updated there.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import kotlinx.serialization.json.JsonObject

// Marks the refresh as started, then loads page 1 as a fresh request.
suspend fun refreshGalleries(
    isRefreshing: MutableState<Boolean>,
    user: UserData,
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    galleries: MutableState<List<JsonObject>>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
) {
    // Set before the suspending fetch so any observer of this state sees the refresh for its whole
    // duration.
    isRefreshing.value = true
    fetchGalleries(
        user = user,
        isLoading = isLoading,
        isLoadingMore = isLoadingMore,
        galleries = galleries,
        currentPage = currentPage,
        totalPages = totalPages,
        isRefreshing = isRefreshing,
        page = 1,
        isFreshRequest = true,
    )
}
