/*
 * Keeps a paged list of course JSON objects in Compose snapshot state, so reading composables
 * recompose when it changes, and loads pages from Course/GetAll. Fetching page 1 replaces the
 * items, and fetching any later page appends to them. Callers therefore start at page 1 and
 * request page + 1 while hasMore is true.
 */
package ir.cyritro.app.screens.myteachingcourses

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list

import java.util.concurrent.CancellationException

import kotlinx.serialization.json.JsonObject

class TeachingCoursesPager {
    var items: List<kotlinx.serialization.json.JsonObject> by mutableStateOf(emptyList())
    var page: Int by mutableStateOf(1)
    var hasMore: Boolean by mutableStateOf(true)
    var total: Int by mutableStateOf(0)
    var loading: Boolean by mutableStateOf(false)
    var error: String? by mutableStateOf(null)

    suspend fun fetch(memberId: String?, page: Int, pageSize: Int = 20) {
        try {
            loading = true
            error = null
            // A null memberId is placed into the query as the text null.
            val res = Api.get("Course/GetAll?filterMemberId=$memberId&currentPage=$page&pageSize=$pageSize")
            if (!res.ok) throw Exception("HTTP error! status: ${res.status}")
            // Elements of Data that are not JSON objects are dropped.
            val list = res.json.list("Data").mapNotNull { it as? JsonObject }
            this.items = if (page == 1) list else this.items + list
            this.total = res.json.int("Total") ?: 0
            this.page = page
            // A full page means more may follow. With pageSize 20, 20 rows set hasMore to true and
            // 13 set it to false.
            this.hasMore = list.size.let { it == pageSize && it > 0 }
        } catch (e: CancellationException) {
            // Let coroutine cancellation propagate
            throw e
        } catch (e: Exception) {
            error = e.message ?: if (e is ApiNetworkException) e.message else "error"
            // A failed later page keeps the items already loaded. A failed first page clears them.
            if (page == 1) items = emptyList()
            total = 0
        } finally {
            // This also runs when the coroutine is cancelled, so loading is never left stuck at
            // true.
            loading = false
        }
    }
}
