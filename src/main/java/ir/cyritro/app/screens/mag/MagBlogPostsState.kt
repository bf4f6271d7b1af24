/*
 * Keeps a paged list of blog posts from the BlogPost/GetAll endpoint as Compose state.
 * fetchBlogPosts turns the optional filters into query parameters, replaces the list for page 1
 * and appends for later pages, and stores page, filters and total. loadMore reuses the stored page
 * and filters to ask for the next page. loadingRef drops calls while a fetch is running, and
 * requestIdRef keeps a superseded request from writing results.
 */
package ir.cyritro.app.screens.mag

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import ir.cyritro.app.network.Api
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.network.with
import ir.cyritro.app.utils.jsTruthy

import kotlinx.serialization.json.JsonObject

import java.util.concurrent.CancellationException

// Paged blog post list state with filter preservation and like updates.
//
// Uses Compose's `mutableStateOf` so consumers observe `data`, `page`,
// `hasMore`, `total`, `loading`, `error`, and `filters` reactively.

class MagBlogPostsState {
    var data: List<JsonObject> by mutableStateOf(emptyList())
    var page: Int by mutableStateOf(1)
    var hasMore: Boolean by mutableStateOf(true)
    var total: Int by mutableStateOf(0)
    var loading: Boolean by mutableStateOf(false)
    var error: String? by mutableStateOf(null)
    var filters: Map<String, Any?> by mutableStateOf(emptyMap())
    /**
     * Raised by one on each fetch, and each fetch keeps its own copy to compare against.
     */
    private var requestIdRef: Int = 0
    /**
     * Blocks a second fetch from starting, and finally clears it on success, error or
     * cancellation.
     */
    private var loadingRef: Boolean = false

    suspend fun fetchBlogPosts(
        page: Int = 1,
        limit: Int = 10,
        filters: Map<String, Any?> = emptyMap(),
    ) {
        if (loadingRef) return
        val pageSize = limit
        val rid = ++requestIdRef
        loadingRef = true
        loading = true
        error = null
        try {
            val params = mutableMapOf<String, Any?>(
                "filterActive" to "true",
                "currentPage" to page.toString(),
                "pageSize" to pageSize.toString(),
            )
            // A filter is sent only when jsTruthy accepts its value.
            if (jsTruthy(filters["filterTitle"])) params["filterTitle"] = filters["filterTitle"]
            if (jsTruthy(filters["filterCategoryId"])) params["filterCategoryId"] = filters["filterCategoryId"]
            if (jsTruthy(filters["filterMemberId"])) params["filterMemberId"] = filters["filterMemberId"]
            val res = Api.get("BlogPost/GetAll", params)
            if (!res.ok) throw Exception("HTTP ${res.status}")
            // Ignore responses of requests that were superseded by a newer one.
            if (rid != requestIdRef) return
            val json = res.json
            val newPosts = list(json, "Data").mapNotNull { (it as? JsonObject) }
            data = if (page == 1) newPosts else data + newPosts
            total = int_(json, "Total") ?: 0
            this.page = page
            this.filters = filters
            // A full page suggests more exist. With pageSize 10, getting 10 posts keeps hasMore
            // true and getting 7 sets it false.
            hasMore = newPosts.size == pageSize
        } catch (e: CancellationException) {
            // Rethrown so the coroutine still stops; finally still resets both loading flags.
            throw e
        } catch (e: Exception) {
            if (rid != requestIdRef) return
            error = e.message ?: "Unknown error"
            // Only a failed first page clears old results. A failure on a later page leaves page
            // unchanged, so loadMore asks for that page again.
            if (page == 1) {
                data = emptyList()
                total = 0
            }
        } finally {
            loadingRef = false
            loading = false
        }
    }

    suspend fun loadMore() {
        if (loadingRef || !hasMore) return
        // Always asks for 10 posts, whatever limit the first call used.
        fetchBlogPosts(page + 1, 10, filters)
    }

    fun updateBlogPostLike(id: Int, liked: Boolean, likeCount: Int) {
        data = data.map {
            // Matches BlogPostId whether it arrives as a number or a numeric string.
            val pid = int_(it, "BlogPostId") ?: str(it, "BlogPostId")?.toIntOrNull()
            if (pid == id) it.with("IsMemberLiked" to liked, "LikeCount" to likeCount)
            else it
        }
    }
}
