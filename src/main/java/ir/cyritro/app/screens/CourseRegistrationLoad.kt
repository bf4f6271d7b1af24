/*
 * Hands course loading to fetchCourse with the id, loading flag, course holder and toast state
 * unchanged.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.ui.ToastData
import kotlinx.serialization.json.JsonElement

/**
 * Loads the course shown on the registration screen.
 */
suspend fun loadCourse(
    courseId: Long?,
    loading: MutableState<Boolean>,
    course: MutableState<JsonElement?>,
    toast: MutableState<ToastData>
) {
    // Nothing runs here before or after this call.
    fetchCourse(
        courseId,
        loading,
        course,
        toast
    )
}
