/*
 * Groups an optional title and icon with filter sections; every field defaults to empty.
 */
package ir.cyritro.app.ui

data class FilterOptions(
    val title: String? = null,
    val icon: String? = null,
    val sections: List<FilterSection> = emptyList()
)
