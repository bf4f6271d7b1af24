/*
 * Holds a span as years, months and days, plus its total day count.
 */
package ir.cyritro.app.utils

data class PersianDateDifference(
    val years: Int,
    val months: Int,
    val days: Int,
    val totalDays: Int
)
