/*
 * Keeps an id plus shared city-list and loading states, and run hands all three to fetchCities.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.ui.PickerOption

class FetchCitiesEffect(
    private val id: Int,
    private val cities: MutableState<List<PickerOption>>,
    private val loadingCities: MutableState<Boolean>
) {
    suspend fun run() {
        fetchCities(cities, loadingCities, id)
    }
}
