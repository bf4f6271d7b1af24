package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.ui.ToastData

// The clear-filters button of the all-products screen on its states: no filters, none active,
// back to page 1, and a toast saying so.
@Suppress("UNCHECKED_CAST")
internal fun allProductsScreenStateAction(
    appliedFilters: MutableState<*>,
    hasActiveFilters: MutableState<*>,
    currentPage: MutableState<*>,
    toast: MutableState<*>,
) {
    (appliedFilters as MutableState<Map<String, Any?>>).value = emptyMap()
    (hasActiveFilters as MutableState<Boolean>).value = false
    (currentPage as MutableState<Int>).value = 1
    (toast as MutableState<ToastData>).value = ToastData(true, "فیلترها پاک شد", "info")
}
