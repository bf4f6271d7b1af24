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
    // Loading is set false whether or not an error came back, so it never stays on after a failed
    // fetch.
    setAddNewCourseLoadingCities(loadingCities, false)
    if (error != null) showAddNewCourseToast(toast, error, "error")
}
