/*
 * Builds callbacks that capture form state holders and pass each new value, together with those
 * holders, to the matching change handler.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal fun addNewCourseCityLambda(selectedStatesState: MutableState<Any?>, selectedCityApiIdState: MutableIntState): (String) -> Any? {
    // The handler's result is returned unchanged.
    return { it -> onCityInputChanged(selectedStatesState, selectedCityApiIdState, it) };
}

internal fun productDetailsIntLambda(intState: MutableIntState, valueState: MutableState<Any?>): (Int) -> Any? {
    return { value -> onProductDetailsIntChanged(intState, valueState, value) };
}
