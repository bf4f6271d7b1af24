/*
 * Describes one filter: a required key, picker options that default to empty, and optional text
 * fields.
 */
package ir.cyritro.app.ui

data class FilterSection(
    val key: String,
    val options: List<PickerOption> = emptyList(),
    val title: String? = null,
    val type: String? = null,
    val icon: String? = null,
    val placeholder: String? = null
)
