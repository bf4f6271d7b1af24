/*
 * Loads blog posts for a member filter one page at a time and exposes the results as Compose
 * state. Each call to fetch sets loading, requests one page, and then updates items, total, page
 * and hasMore. On failure it records error instead. Page 1 starts a fresh list, and higher pages
 * append to it.
 */
package ir.cyritro.app.screens.myposts

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.ApiResponse
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.list
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonObject

class MyPostsPager {
    /**
     * Every field is snapshot state, so any composable that reads one redraws when fetch assigns
     * it.
     */
    var items: List<JsonObject> by mutableStateOf(emptyList())
    var page: Int by mutableStateOf(1)
    var hasMore: Boolean by mutableStateOf(true)
    var total: Int by mutableStateOf(0)
    var loading: Boolean by mutableStateOf(false)
    var error: String? by mutableStateOf(null)

    suspend fun fetch(filterMemberId: String?, currentPage: Int, pageSize: Int = 20) {
        try {
            loading = true
            error = null
            val response: ApiResponse = Api.get(
                "BlogPost/GetAll?filterMemberId=" + filterMemberId + "&currentPage=" + currentPage +
                    "&pageSize=" + pageSize
            )
            if (!response.ok) {
                // A non-ok response is sent through the generic catch below, so it ends up in
                // error the same way a network failure does.
                throw Exception("HTTP error! status: " + response.status)
            }
            val json = response.json
            // Entries in Data that are not objects are dropped, so hasMore counts only objects.
            // With pageSize 20, getting 20 objects sets hasMore to true, and getting 7 sets it to
            // false.
            val posts = json.list("Data").filterIsInstance<JsonObject>()
            items = if (currentPage == 1) posts else items + posts
            total = json.int_("Total") ?: 0
            page = currentPage
            // A full page means more posts may follow
            hasMore = posts.size == pageSize && posts.isNotEmpty()
        } catch (e: CancellationException) {
            // Coroutine cancellation is rethrown so it stops the caller rather than being shown as
            // an error.
            throw e
        } catch (err: Exception) {
            error = err.message ?: if (err is ApiNetworkException) err.message else "error"
            // A failed first page clears the list, while a failed later page keeps what was
            // already loaded. total is reset to zero in both cases.
            if (currentPage == 1) {
                items = emptyList()
            }
            total = 0
        } finally {
            // This runs after success, failure and cancellation alike, so loading never stays
            // true.
            loading = false
        }
    }
}
