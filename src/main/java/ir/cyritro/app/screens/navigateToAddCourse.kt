package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.long
import ir.cyritro.app.network.str

import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject

suspend fun navigateToAddCourse(nav: Navigation, course: MutableState<JsonObject?>) {
  // Suspends 300 ms before navigating; if the calling scope is cancelled during this wait,
  // navigation never happens.
  delay(300)
  // The course id may be stored either as a number or as a string
  nav.navigate("AddNewCourse", mapOf("courseId" to (course.value.long("CourseId") ?: course.value.str("CourseId"))))
}
