/*
 * Loads a course by handing the same state holders to fetchCourse.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.ui.ToastData

import kotlinx.serialization.json.JsonObject

suspend fun loadCourse(
  courseId: String, user: UserData, loading: MutableState<Boolean>, error: MutableState<String?>,
  course: MutableState<JsonObject?>, toast: MutableState<ToastData>
) {
  // fetchCourse takes courseId as its last argument, so the arguments are reordered here.
  fetchCourse(user, loading, error, course, toast, courseId)
}
