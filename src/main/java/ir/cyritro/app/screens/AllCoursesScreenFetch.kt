/*
 * Fills the course list state from one GetAll request for active courses, 20 a page, with an
 * optional member filter, and resets the list on any failure. The caller passes its own state
 * holders, and they are cast to MutableState<Any?> so the function can write into them whatever
 * their element type.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list

/**
 * Loads page p of the active courses with the filters f into the given states, as the courses
 * screen does: loading is set and error cleared first, a failure empties the list, and loading and
 * initialLoading end false on every path.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun fetchCourses(
    loading: MutableState<*>,
    error: MutableState<*>,
    courses: MutableState<*>,
    total: MutableIntState,
    initialLoading: MutableState<*>,
    p: Int,
    f: Map<*, *>,
) {
    (loading as MutableState<Any?>).value = true
    (error as MutableState<Any?>).value = null
    val params = buildMap<String, Any> {
        put("filterActive", true)
        put("currentPage", p)
        put("pageSize", 20)
        // A member id whose text is empty is left out, so an empty filter value does not narrow
        // the list.
        f["filterMemberId"]?.let { if (it.toString().isNotEmpty()) put("filterMemberId", it) }
    }
    try {
        val r = Api.get("Course/GetAll", params)
        if (!r.ok) throw ApiNetworkException("HTTP error! status: ${r.status}")
        (courses as MutableState<Any?>).value = r.json.get("Data").list
        total.intValue = r.json.get("Total").int ?: 0
    } catch (ex: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown so that a cancelled load does not show as an error; the finally
        // block still clears both loading flags.
        throw ex
    } catch (ex: Exception) {
        error.value = ex.message
        (courses as MutableState<Any?>).value = emptyList<Any?>()
        total.intValue = 0
    } finally {
        loading.value = false
        (initialLoading as MutableState<Any?>).value = false
    }
}
