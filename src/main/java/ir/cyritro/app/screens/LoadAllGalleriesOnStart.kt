/*
 * Delegates to fetchGalleries, forwarding every state holder except currentPage, which is
 * unwrapped to its Int.
 */
package ir.cyritro.app.screens

import kotlinx.serialization.json.JsonObject

/** Fetches the current page with the given member filter. */
internal suspend fun loadAllGalleriesOnStart(
    requestGen: androidx.compose.runtime.MutableIntState,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    galleriesError: androidx.compose.runtime.MutableState<String?>,
    galleries: androidx.compose.runtime.MutableState<List<JsonObject>>,
    totalPages: androidx.compose.runtime.MutableIntState,
    currentPage: androidx.compose.runtime.MutableIntState,
    memberFilter: Any?,
) {
    // The page is read once at call time, so later changes to currentPage do not affect this
    // fetch.
    fetchGalleries(
        requestGen, loading, galleriesError, galleries, totalPages, currentPage.intValue, memberFilter,
    )
}
