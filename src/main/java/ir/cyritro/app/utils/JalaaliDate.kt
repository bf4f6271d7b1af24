/*
 * Immutable value of three Ints, jy, jm and jd, compared field by field.
 */
package ir.cyritro.app.utils

data class JalaaliDate(val jy: Int, val jm: Int, val jd: Int)
