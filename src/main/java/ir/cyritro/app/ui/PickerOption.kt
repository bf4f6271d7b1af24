/*
 * One picker entry: a required label with optional value, price and icon.
 */
package ir.cyritro.app.ui

data class PickerOption(
    val label: String,
    val value: Any? = null,
    val price: Number? = null,
    val icon: String? = null,
)
