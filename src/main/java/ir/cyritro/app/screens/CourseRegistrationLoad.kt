package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

/**
 * Loads the course shown on the registration screen.
 */
suspend fun loadCourse(
    courseId: Long?,
    loading: MutableState<Boolean>,
    course: MutableState<Any?>,
    toast: MutableState<String?>
) {
    // All four values go straight to fetchCourse, including a null courseId.
    fetchCourse(
        courseId,
        loading,
        course,
        toast
    )
}
