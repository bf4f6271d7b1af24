/*
 * Sends one paged request for the member's registrations, 20 per page, and writes the outcome into
 * the caller's states. Busy and loading both go true before the request and false in finally, and
 * the error is cleared at the start of each call.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getList
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.JsonObject

/**
 * Loads one page of the member's registrations into the given states, as the registrations screen
 * does: page 1 replaces the list and later pages append, page only advances on success, and busy
 * keeps two loads from overlapping.
 */
internal suspend fun fetchPage(
    memberId: Int?,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
    items: MutableState<List<JsonObject?>>,
    page: MutableState<Int>,
    hasMore: MutableState<Boolean>,
    currentPage: Int,
) {
    // A null memberId sets the error and returns without touching busy or loading.
    if (memberId == null) {
        error.value = "شناسه کاربر موجود نیست"
        return
    }
    // A call made while another is running returns at once and is not queued, so its page is not
    // loaded.
    if (busy.value) return
    busy.value = true
    loading.value = true
    error.value = null
    try {
        val r = Api.get(
            "CourseRegistration/GetRegisteredCoursesOfMember",
            mapOf("memberId" to memberId, "currentPage" to currentPage, "pageSize" to 20),
        )
        if (!r.ok) throw IllegalStateException("HTTP error! status: ${r.status}")
        val list = getList(r.json["Data"]).map { it as? JsonObject }
        // Example: page 1 returns 20 rows, so hasMore is true. Page 2 then returns 7, the items
        // grow to 27 and hasMore turns false.
        items.value = if (currentPage == 1) list else items.value + list
        page.value = currentPage
        hasMore.value = list.size == 20 && list.isNotEmpty()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = e.message
        // A failed later page keeps the rows already shown and leaves page at its old value.
        if (currentPage == 1) items.value = emptyList()
    } finally {
        busy.value = false
        loading.value = false
    }
}
