/*
 * Holds Compose-observable paging state for a portfolio list and fills it through one suspend
 * call. fetch sets loading and then requests Portfolio/GetAll with the caller's params. Page 1
 * replaces items and later pages append to them. It then records total, page and filters and
 * decides whether more pages exist. Failures other than cancellation are stored in error instead
 * of being thrown, and loading is cleared in every outcome.
 */
package ir.cyritro.app.screens.portfolio

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.ApiResponse
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getDouble
import ir.cyritro.app.network.getInt
import ir.cyritro.app.network.list
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonObject

class PortfolioFeed {
    var items by mutableStateOf(emptyList<JsonObject>())
    var page by mutableStateOf(1)
    var hasMore by mutableStateOf(true)
    var total by mutableStateOf(0)
    var loading by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)
    var filters by mutableStateOf<Map<String, Any?>>(emptyMap())

    /**
     * Only params reach the request. pageNum, pageSize and newFilters update local state only, so
     * callers must keep them consistent with params.
     */
    suspend fun fetch(
        pageNum: Int,
        pageSize: Int,
        params: Map<String, Any?>,
        newFilters: Map<String, Any?> = filters,
    ) {
        loading = true
        error = null
        try {
            // Network failures are rethrown with a fallback message.
            val resp: ApiResponse =
                try {
                    Api.get("Portfolio/GetAll", params)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: ApiNetworkException) {
                    throw IllegalStateException(e.message ?: "Network request failed", e)
                }
            // error(...) resolves to the stdlib function, which throws IllegalStateException, not
            // to the error property. The outer catch stores its message.
            if (!resp.ok) error("HTTP error! status: ${resp.status}")
            val data = resp.json ?: error("HTTP error! status: ${resp.status}")
            val newItems =
                data.list("Data").mapNotNull { it as? JsonObject }
            items = if (pageNum == 1) newItems else items + newItems
            // If getInt yields nothing, a double reading is truncated, so 42.9 becomes 42. A
            // missing Total gives 0.
            total = data["Total"]?.getInt() ?: data["Total"]?.getDouble()?.toInt() ?: 0
            page = pageNum
            filters = newFilters
            // A full page, such as 20 of 20, means more may follow. A short page, or a pageSize of
            // 0, stops paging.
            hasMore = newItems.size == pageSize && newItems.isNotEmpty()
        } catch (e: Exception) {
            // kotlinx coroutine cancellation extends this java.util.concurrent exception, so
            // cancelling the caller still propagates.
            if (e is CancellationException) throw e
            error = e.message
            // A failed later page keeps the items already loaded, but total is still reset.
            if (pageNum == 1) items = emptyList()
            total = 0
        } finally {
            loading = false
        }
    }
}
