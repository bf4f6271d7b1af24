/*
 * Re-fetches the student list starting again from page 1, then clears the refreshing flag.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import kotlinx.serialization.json.JsonElement

suspend fun refreshStudents(
    user: UserData?,
    courseId: Long?,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
    students: MutableState<List<JsonElement>>,
    page: MutableState<Int>,
    hasMore: MutableState<Boolean>,
    refreshing: MutableState<Boolean>
) {
    // refreshing is reset only after fetchStudents returns normally. If fetchStudents throws or
    // the coroutine is cancelled, the flag is left unchanged.
    fetchStudents(user, courseId, busy, error, loading, students, page, hasMore, 1, false)
    // Refresh → completed
    refreshing.value = false
}
