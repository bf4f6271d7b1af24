/*
 * Holds year, month and day numbers plus a ready-made display string.
 */
package ir.cyritro.app.utils

data class PersianDate(
    val year: Int,
    val month: Int,
    val day: Int,
    val formatted: String
)
