/*
 * Waits 300 ms, then navigates to the CourseStudents route with the course's id and name.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.long_
import ir.cyritro.app.network.str
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonElement

suspend fun navigateToCourseStudents(navigation: Navigation, course: MutableState<JsonElement>) {
    delay(300)

    // Prefers a numeric CourseId and falls back to its string form when long_ yields null.
    val courseId = course.value.long_("CourseId") ?: course.value.str("CourseId")
    navigation.navigate(
        "CourseStudents",
        mapOf(
            "courseId" to courseId,
            "courseName" to course.value.str("Name")
        )
    )
}
