/*
 * Reads the page number and filter map once and hands them to fetchCourses, with the loading,
 * error, courses, total and initialLoading states for it to update.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Loads the courses for the current page and filters.
 */
internal suspend fun allCoursesScreenInitialLoad(page: MutableIntState, filters: MutableState<Map<*, *>>, loading: MutableState<*>, error: MutableState<*>, courses: MutableState<*>, total: MutableIntState, initialLoading: MutableState<*>) {
    fetchCourses(loading, error, courses, total, initialLoading, page.intValue, filters.value)
}
