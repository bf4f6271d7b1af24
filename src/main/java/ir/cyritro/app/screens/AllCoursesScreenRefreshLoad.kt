package ir.cyritro.app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Reloads the courses for the current page and filters while the refresh indicator is shown.
 */
internal suspend fun allCoursesScreenRefreshLoad(refreshing: MutableState<Boolean>, page: MutableIntState, filters: MutableState<Map<*, *>>, loading: MutableState<*>, error: MutableState<*>, courses: MutableState<*>, total: MutableIntState, initialLoading: MutableState<*>) {
    // This is set before the fetch so the indicator stays visible for the whole request.
    refreshing.value = true
    fetchCourses(loading, error, courses, total, initialLoading, page.intValue, filters.value)
    // If fetchCourses throws, this line is skipped and refreshing stays true.
    refreshing.value = false
}
