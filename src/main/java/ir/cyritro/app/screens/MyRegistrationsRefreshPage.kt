/*
 * Runs the same first-page registrations fetch as the plain load, but sets the refreshing flag
 * around it so a refresh indicator can follow the request.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/** Reloads the first page of registrations while showing the refresh indicator. */
private class MyRegistrationsRefreshPage(
    private val refreshing: MutableState<Boolean>,
    private val memberId: Int?,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val items: MutableState<List<JsonObject?>>,
    private val page: MutableState<Int>,
    private val hasMore: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit
{

    override suspend operator fun invoke(
        coroutineScope: CoroutineScope
    ) {
        // The flag is set before the fetch starts so the indicator shows during the whole request.
        // There is no try/finally, so if fetchPage throws, refreshing stays true.
        refreshing.value = true
        fetchPage(
            memberId = memberId,
            busy = busy,
            error = error,
            loading = loading,
            items = items,
            page = page,
            hasMore = hasMore,
            currentPage = 1
        )
        // This is reached only after fetchPage returns, and clearing the flag here hides the
        // indicator.
        refreshing.value = false
    }
}
