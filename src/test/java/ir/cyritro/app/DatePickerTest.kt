/*
 * Renders AppDatePicker on its own in a bare ComponentActivity and drives it by visible text:
 * opening the field, picking a year and confirming. Each confirmed date is appended to picked
 * through the callback, so the test can check both the first pick and the last one. Dates are
 * compared as epoch milliseconds at noon UTC.
 */
package ir.cyritro.app

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import ir.cyritro.app.ui.AppDatePicker
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The date picker's rules: the days Esfand has and the date it hands back. The screen is phone
 * sized: the sheet takes at most three quarters of the height, and on Robolectric's default 470dp
 * its footer with the confirm button gets no room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h860dp")
class DatePickerTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(compose)

    // The sheet slides in on open, so a press waits for it to settle first.
    private fun press(text: String) {
        compose.waitForIdle()
        compose.onAllNodes(hasText(text)).onFirst().performClick()
        compose.waitForIdle()
    }

    /**
     * Noon UTC stays on the same calendar day under any offset of up to twelve hours, so a
     * conversion through such a zone still lands on the expected day.
     */
    private fun noonOf(date: LocalDate) = date.atTime(12, 0).toEpochSecond(ZoneOffset.UTC) * 1000

    @Test
    fun esfandHasThirtyDaysInALeapYearOnlyAndThePickedDateComesBack() {
        val picked = mutableListOf<Long>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // 30 Esfand 1408 (a leap year) is 20 March 2030.
            AppDatePicker("event", "تاریخ شروع", noonOf(LocalDate.of(2030, 3, 20)), { picked += it })
        }
        press("۱۴۰۸/۱۲/۳۰")
        press("تایید")
        assertEquals(listOf(noonOf(LocalDate.of(2030, 3, 20))), picked)

        // 1407 is a common year: its Esfand ends on the 29th, 19 March 2029.
        press("۱۴۰۸/۱۲/۳۰")
        // The common year has no day 30 in this month, so the confirmed date moves back to day 29.
        press("۱۴۰۷")
        press("تایید")
        assertEquals(noonOf(LocalDate.of(2029, 3, 19)), picked.last())
    }
}
