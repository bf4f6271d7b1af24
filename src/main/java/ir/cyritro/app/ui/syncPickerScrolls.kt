/*
 * Scrolls the year, month and day picker columns so each shows its selected value, once layout is
 * ready. After a 100 ms delay, it runs the three scroll animations concurrently and returns only
 * after all of them finish.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

suspend fun syncPickerScrolls(
    isLayoutReady: MutableState<Boolean>,
    years: List<Int>,
    tempSelectedYear: MutableState<Int>,
    yearScroll: ScrollState,
    itemPx: Float,
    tempSelectedMonth: MutableState<Int>,
    monthScroll: ScrollState,
    tempSelectedDay: MutableState<Int>,
    dayScroll: ScrollState
) {
    if (!isLayoutReady.value) return
    delay(100)
    coroutineScope {
        val yearIndex = years.indexOf(tempSelectedYear.value)
        // If the selected year is not in the list, the year column keeps its current scroll.
        if (yearIndex != -1) {
            launch {
                yearScroll.animateScrollTo((yearIndex * itemPx).roundToInt())
            }
        }
        launch {
            // Months and days are 1-based, so month 3 with itemPx 40 scrolls to offset 80.
            monthScroll.animateScrollTo((((tempSelectedMonth.value) - 1) * itemPx).roundToInt())
        }
        launch {
            dayScroll.animateScrollTo((((tempSelectedDay.value) - 1) * itemPx).roundToInt())
        }
    }
}
