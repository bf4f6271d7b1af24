/*
 * Runs the same fetchGalleries call as the start-up loader, with refreshing true for its whole
 * duration.
 */
package ir.cyritro.app.screens

import kotlinx.serialization.json.JsonObject

/** Refetches the current page while the refreshing flag is set. */
internal suspend fun refreshAllGalleries(
    requestGen: androidx.compose.runtime.MutableIntState,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    galleriesError: androidx.compose.runtime.MutableState<String?>,
    galleries: androidx.compose.runtime.MutableState<List<JsonObject>>,
    totalPages: androidx.compose.runtime.MutableIntState,
    refreshing: androidx.compose.runtime.MutableState<Boolean>,
    currentPage: androidx.compose.runtime.MutableIntState,
    memberFilter: Any?,
) {
    // Set first so observers see the flag while fetchGalleries suspends.
    refreshing.value = true
    fetchGalleries(
        requestGen, loading, galleriesError, galleries, totalPages, currentPage.intValue, memberFilter,
    )
    // Reached only when fetchGalleries returns; an exception or cancellation skips this reset.
    refreshing.value = false
}
