/*
 * Deletes a student's course registration with a PUT request and mirrors the result in Compose
 * state. On success it closes the delete dialog, shows a success toast and starts a student-list
 * reload. Any failure becomes an error toast, and the in-progress flag and selection are always
 * reset at the end.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.ui.ToastData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * As a CoroutineScope extension it can launch the reload as a separate job, so it returns without
 * waiting for the reload.
 */
internal suspend fun CoroutineScope.deleteCourseStudent(
    memberId: Int,
    registrationId: Any?,
    deleting: MutableState<Boolean>,
    deleteOpen: MutableState<Boolean>,
    toast: MutableState<ToastData>,
    user: UserData,
    courseId: Long?,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
    students: MutableState<List<JsonElement>>,
    page: MutableState<Int>,
    hasMore: MutableState<Boolean>,
    selected: MutableState<JsonElement?>,
) {
    deleting.value = true
    try {
        val response = Api.put(
            path = "CourseRegistration/DeleteCourseRegistration",
            body = jsonOf(
                "memberId" to memberId,
                "courseRegistrationId" to registrationId,
            ),
        )
        // A non-ok response is turned into an exception so the generic catch below shows the error
        // toast.
        if (!response.ok) throw IllegalStateException("خطا در حذف دانشجو")
        deleteOpen.value = false
        showToast(
            toast = toast,
            title = "دانشجو با موفقیت حذف شد",
            type = "success",
        )
        // Reload the student list after the deletion
        launch { reloadStudents(user, courseId, busy, error, loading, students, page, hasMore) }
    } catch (failure: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of showing an error toast.
        throw failure
    } catch (failure: Exception) {
        showToast(
            toast = toast,
            title = failure.message ?: "خطا در حذف دانشجو",
            type = "error",
        )
    } finally {
        deleting.value = false
        selected.value = null
    }
}

private fun showToast(toast: MutableState<ToastData>, title: String, type: String) {
    toast.value = ToastData(true, title, type)
}
