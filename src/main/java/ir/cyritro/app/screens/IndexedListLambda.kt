/*
 * Turns a list into a one-argument function: the argument is cast to an index and passed, with the
 * list cast to the shape each helper expects, to a helper chosen by classId.
 */
package ir.cyritro.app.screens

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

// Index callbacks on a list, picked by classId
class IndexedListLambda(val items: List<*>, val classId: Int) : Function1<Any?, Any?> {
    /**
     * Element types are erased at runtime, so a list of the wrong shape is not caught here but
     * only inside the helper.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val index = p1 as Int
        return when (classId) {
            0 -> allCoursesItemAt(index, items as List<List<JsonElement?>>)
            1 -> allMembersItemAt(index, items as List<List<JsonElement>>)
            2 -> courseStudentsItemAt(index, items as List<List<JsonElement>>)
            3 -> myRegistrationsItemAt(index, items as List<List<JsonElement?>>)
            else -> myTeachingCoursesItemAt(index, items as List<JsonObject>)
        }
    }
}
