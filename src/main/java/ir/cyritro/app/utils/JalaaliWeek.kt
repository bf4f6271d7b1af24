/*
 * Immutable pair of JalaaliDate values, saturday and friday, with structural equality.
 */
package ir.cyritro.app.utils

data class JalaaliWeek(
    val saturday: JalaaliDate,
    val friday: JalaaliDate
)
