/*
 * Loads active blog categories, at most 20, from the API into Compose state the UI can observe.
 * Only one fetchCategories runs at a time, and after dispose no results or errors are written
 * back.
 */
package ir.cyritro.app.screens.mag

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.list
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.CancellationException

/**
 * Holds dynamic blog categories fetched from API:
 * BlogPostCategory?filterActive=true&currentPage=1&pageSize=20
 */
class MagBlogCategoriesState {
    var categories by mutableStateOf<List<JsonObject>>(emptyList())
    var loading by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)

    private var loadingRef = false
    private var disposed = false

    suspend fun fetchCategories() {
        // Plain flag rather than Compose state, so a call that overlaps a running one returns at
        // once.
        if (loadingRef) return
        loadingRef = true
        loading = true
        error = null

        try {
            val resp = Api.get(
                path = "BlogPostCategory",
                query = mapOf("filterActive" to "true", "currentPage" to "1", "pageSize" to "20")
            )
            if (!resp.ok) throw Exception("HTTP ${resp.status}")

            val arr = resp.json.list("Data")
            val cats = mutableListOf<JsonObject>()
            for (el in arr) {
                // Entries of Data that are not JSON objects are dropped.
                if (el is JsonObject) cats.add(el)
            }
            if (!disposed) categories = cats
        } catch (err: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a load error.
            throw err
        } catch (err: Exception) {
            if (!disposed) {
                // A failure clears any earlier list; a 500 response, for example, leaves error as
                // "HTTP 500".
                error = err.message ?: "Unknown error"
                categories = emptyList()
            }
        } finally {
            loadingRef = false
            if (!disposed) loading = false
        }
    }

    fun dispose() {
        disposed = true
    }
}
