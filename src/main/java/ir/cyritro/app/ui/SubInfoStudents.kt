/*
 * Keeps Compose-observable, paged state for the student registrations of one course and loads it
 * from the API for the signed-in member. refresh and loadMore launch fetchStudents on the given
 * scope, and deleteStudent sends a delete request and then refreshes from page one.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getInt
import ir.cyritro.app.network.getList
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.state.AuthState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

class SubInfoStudents(
    private val scope: CoroutineScope,
    private val courseId: Int?
) {
    var data by mutableStateOf<List<JsonElement>>(emptyList())
    var page by mutableStateOf(1)
    var hasMore by mutableStateOf(true)
    var total by mutableStateOf(0)
    var loading by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)

    suspend fun fetchStudents(currentPage: Int = 1, pageSize: Int = 20, append: Boolean = false) {
        val memberId = AuthState.user?.memberId ?: 0
        // A memberId of 0 means no signed-in user. This early return sets error but leaves data
        // and loading as they were.
        if (memberId == 0 || courseId == null || courseId == 0) {
            error = "اطلاعات کاربر یا دوره موجود نیست"
            return
        }
        try {
            loading = true
            error = null
            val res = Api.get(
                "CourseRegistration/GetRegistrationsOfCoursesOfMember",
                mapOf("memberId" to memberId, "courseId" to courseId, "currentPage" to currentPage, "pageSize" to pageSize)
            )
            if (!res.ok) throw Exception("HTTP error! status: ${res.status}")
            val json = res.json ?: throw Exception("JSON Parse error: Unexpected end of input")
            val list = json["Data"].getList()
            // When appending, the new page is added to the rows already loaded, so page 2 of size
            // 20 gives 40 rows.
            data = if (append) data + list else list
            total = json["Total"].getInt() ?: 0
            page = currentPage
            // Only a full page suggests more rows: 20 rows with pageSize 20 gives true, and 7 rows
            // gives false.
            hasMore = list.size == pageSize && list.isNotEmpty()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not shown as an error message.
            throw e
        } catch (e: Exception) {
            error = e.message
            // A failed append keeps the pages already loaded, while a failed first-page load
            // clears them.
            if (!append) { data = emptyList(); total = 0 }
        } finally {
            loading = false
        }
    }

    fun loadMore() { if (!loading && hasMore) scope.launch { fetchStudents(page + 1, 20, true) } }
    fun refresh()  { page = 1; hasMore = true; scope.launch { fetchStudents(1, 20, false) } }

    /**
     * Returns false when no member is signed in and throws on an HTTP failure. Otherwise it starts
     * a refresh without waiting for it and returns true.
     */
    suspend fun deleteStudent(courseRegistrationId: Int?): Boolean {
        val memberId = AuthState.user?.memberId ?: 0
        if (memberId == 0) return false
        val res = Api.put("CourseRegistration/DeleteCourseRegistration", body = jsonOf("memberId" to memberId, "courseRegistrationId" to courseRegistrationId))
        if (!res.ok) throw Exception("خطا در حذف دانشجو")
        refresh()
        return true
    }
}
