/*
 * Immutable value of three Ints, gy, gm and gd, compared field by field.
 */
package ir.cyritro.app.utils

data class GregorianDate(val gy: Int, val gm: Int, val gd: Int)
