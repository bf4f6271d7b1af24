/*
 * Immutable value of three Ints, leap, gy and march, compared field by field.
 */
package ir.cyritro.app.utils

data class JalCalResult(val leap: Int, val gy: Int, val march: Int)
