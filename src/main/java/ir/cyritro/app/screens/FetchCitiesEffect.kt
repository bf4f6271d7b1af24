package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

class FetchCitiesEffect(
    private val id: Int,
    private val cities: MutableState<List<City>>,
    private val loadingCities: MutableState<Boolean>
) {
    /**
     * Adds nothing beyond passing id and both states to fetchCities.
     */
    suspend fun run() {
        fetchCities(cities, loadingCities, id)
    }
}
