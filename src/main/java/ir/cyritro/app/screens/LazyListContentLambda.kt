/*
 * Builds the one-argument content block for a LazyListScope. The private constructor stores a
 * classId together with a holder, which is either a TeachingCoursesPager or a MutableState. invoke
 * casts the holder back to that type and passes everything to the matching screen's list content.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.myteachingcourses.TeachingCoursesPager

// List content of AllCoursesScreen (classId 0) and MyTeachingCoursesScreen (classId 1)
class LazyListContentLambda private constructor(
    val classId: Int,
    val flag: Boolean,
    val items: List<*>,
    val holder: Any?,
    val dimension: Float,
    val navigation: Navigation,
) : Function1<Any?, Any?> {

    /**
     * Sets classId 1, so invoke reads the holder as the pager.
     */
    constructor(flag: Boolean, pager: TeachingCoursesPager, items: List<*>, navigation: Navigation, dimension: Float) :
        this(1, flag, items, pager, dimension, navigation)

    /**
     * Sets classId 0; dimension and navigation come in the opposite order from the pager
     * constructor.
     */
    constructor(flag: Boolean, items: List<*>, state: MutableState<*>, dimension: Float, navigation: Navigation) :
        this(0, flag, items, state, dimension, navigation)

    /**
     * The holder casts rely on each public constructor pairing its classId with the matching
     * holder type.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> {
            val state = holder as MutableState<*>
            val scope = p1 as LazyListScope
            allCoursesListContent(flag, items, state, dimension, navigation, scope)
        }
        else -> {
            val pager = holder as TeachingCoursesPager
            val scope = p1 as LazyListScope
            myTeachingCoursesListContent(flag, pager, items, navigation, dimension, scope)
        }
    }
}
