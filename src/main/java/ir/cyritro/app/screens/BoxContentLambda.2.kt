package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.myteachingcourses.TeachingCoursesPager

// Box content of AllCoursesScreen (classId 0) and MyTeachingCoursesScreen (classId 1)
class BoxContentLambda private constructor(
    val classId: Int,
    val listState: LazyListState,
    val flag: Boolean,
    val items: ArrayList<*>,
    val dimension: Float,
    val navigation: Navigation,
    val holder: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Under classId 1 the pager is kept in holder, and invoke casts it back. A different
     * constructor fixes holder as a MutableState instead.
     */
    constructor(
        listState: LazyListState,
        flag: Boolean,
        pager: TeachingCoursesPager,
        navigation: Navigation,
        items: ArrayList<*>,
        dimension: Float,
    ) : this(1, listState, flag, items, dimension, navigation, pager)

    constructor(
        listState: LazyListState,
        flag: Boolean,
        items: ArrayList<*>,
        dimension: Float,
        navigation: Navigation,
        state: MutableState<*>,
    ) : this(0, listState, flag, items, dimension, navigation, state)

    /**
     * p1 to p3 must be BoxScope, Composer and Int, in that order. The two branches pass the
     * captured values in different orders, so each call must match its own function's parameters.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        0 -> {
            val state = holder as MutableState<*>
            allCoursesBoxContent(listState, flag, items, dimension, navigation, state, p1 as BoxScope, p2 as Composer, p3 as Int)
        }
        else -> {
            val pager = holder as TeachingCoursesPager
            myTeachingCoursesBoxContent(listState, flag, pager, navigation, items, dimension, p1 as BoxScope, p2 as Composer, p3 as Int)
        }
    }
}
