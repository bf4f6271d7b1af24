/*
 * Both functions pass the tapped element unchanged to the given onClick, so a card tap and a
 * profile-link tap reach the same handler.
 */
package ir.cyritro.app.screens.coursestudents

import kotlinx.serialization.json.JsonElement

// A student card tap and its profile link hand the card's element to onClick.
internal fun openCourseStudent(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
internal fun openCourseStudentProfile(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
