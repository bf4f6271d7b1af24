/*
 * Re-fetches the student list from page 1 with the same fetchStudents call as refreshStudents,
 * passing the literal 1 and false as its last two arguments, but it has no refreshing state to
 * reset afterwards.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import kotlinx.serialization.json.JsonElement

suspend fun reloadStudents(
    user: UserData?,
    courseId: Long?,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
    students: MutableState<List<JsonElement>>,
    page: MutableState<Int>,
    hasMore: MutableState<Boolean>
) {
    // دوباره از صفحه 1
    fetchStudents(
        user,
        courseId,
        busy,
        error,
        loading,
        students,
        page,
        hasMore,
        1,
        false
    )
}
