/*
 * Packs a first-page registrations fetch into a suspend (CoroutineScope) -> Unit so it can be
 * launched like a callable. Each call hands all shared states to fetchPage.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/** Loads the first page of registrations. */
private class MyRegistrationsLoadPage(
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
        coroutineScope: CoroutineScope,
    ) {
        // currentPage is fixed at 1, so repeated calls never move past the first page. The
        // coroutineScope argument is not passed on.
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
    }
}
