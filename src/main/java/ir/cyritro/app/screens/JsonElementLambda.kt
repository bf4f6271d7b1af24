/*
 * Turns a navigation handle and a stored element into a one-argument function that sends its
 * JsonElement argument, with both, to the AllCourses action for classId 0 and to the
 * MyRegistrations action otherwise.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonElement

// Element callbacks of AllCoursesScreen (classId 0) and MyRegistrationsScreen (other classIds)
class JsonElementLambda(val navigation: Navigation, val element: JsonElement, val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val argument = p1 as JsonElement
        return when (classId) {
            0 -> allCoursesElementAction(element, navigation, argument)
            else -> myRegistrationsElementAction(element, navigation, argument)
        }
    }
}
