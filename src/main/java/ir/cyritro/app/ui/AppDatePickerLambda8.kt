/*
 * Binds three shared MutableState holders into an int callback. classId 0 passes the index to
 * updateDateFromMonthIndex, and any other value passes it to updateDateFromYearIndex.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState

class AppDatePickerLambda8(
    private val first: MutableState<Any?>,
    private val second: MutableState<Any?>,
    private val third: MutableState<Any?>,
    private val classId: Int,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return when (classId) {
            0 -> updateDateFromMonthIndex(first, second, third, p1)
            else -> updateDateFromYearIndex(first, second, third, p1)
        }
    }
}
