/*
 * Animates a scroll to yearIndex times itemPx, rounded; index 3 at 40px targets offset 120.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.ScrollState
import kotlin.math.roundToInt

internal suspend fun animateYearScroll(yearScroll: ScrollState, yearIndex: Int, itemPx: Float) {
    yearScroll.animateScrollTo((yearIndex * itemPx).roundToInt())
}
