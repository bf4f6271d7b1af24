/*
 * Fetches the cities for a course id and writes the result into Compose state: the city list is
 * stored first, then the loading flag is cleared, and a toast is raised only when the fetch
 * returns an error.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.addnewcourse.fetchCourseCities

internal suspend fun loadCourseCitiesInto(
    id: Int,
    cities: MutableState<Any?>,
    loadingCities: MutableState<Any?>,
    toast: MutableState<Any?>,
) {
    val (loadedCities, error) = fetchCourseCities(id)
    setAddNewCourseCities(cities, loadedCities)
    // Cleared whether or not an error came back.
    setAddNewCourseLoadingCities(loadingCities, false)
    if (error != null) showAddNewCourseToast(toast, error, "error")
}

private fun setAddNewCourseCities(cities: MutableState<Any?>, value: Any?) { cities.value = value }

private fun setAddNewCourseLoadingCities(loadingCities: MutableState<Any?>, value: Boolean) { loadingCities.value = value }

// The form keeps its toast as a ToastData.
private fun showAddNewCourseToast(toast: MutableState<Any?>, message: String, type: String) {
    toast.value = ir.cyritro.app.ui.ToastData(true, message, type)
}
