package ir.cyritro.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.state.AuthState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program's start: MainActivity as Android launches it. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val standIn = StandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(standIn).around(compose)

    @Test
    fun aNewVisitorIsWelcomedAndGoesOnToTheIntro() {
        compose.waitFor("خوش آمدید!")
        compose.onNodeWithText("ادامه").performClick()
        compose.waitFor("طراحان حرفه‌ای")
    }

    @Test
    fun aStoredSessionStartsOnTheTabsAgain() {
        compose.waitFor("خوش آمدید!")
        standIn.signUp("09140000002")
        compose.activityRule.scenario.recreate()
        compose.waitFor("وبلاگ")
        assertEquals("سارا", AuthState.user?.firstName)
    }

    @Test
    fun aMemberLogsInThroughTheIntroWithTheCodeTheServerPrinted() {
        val mobile = "09140000001"
        compose.waitFor("خوش آمدید!")
        // The intro: welcome, why, career, events; each "ادامه" opens the next page on top, and
        // the newest page's button (first in the tree) may lie below the fold of its scrolling page.
        for (next in listOf("طراحان حرفه‌ای", "بارگذاری رزومه", "ایونت‌ها و رویدادها")) {
            compose.tap("ادامه")
            compose.waitFor(next)
        }
        compose.tap("ورود به حساب کاربری")
        compose.waitFor("ارسال کد تایید")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(mobile)
        compose.onNodeWithText("ارسال کد تایید").performClick()
        compose.waitUntil(10_000) { standIn.backend.codeSentTo(mobile) != null && compose.shows("تایید") }
        val cells = compose.onAllNodes(hasSetTextAction())
        standIn.backend.codeSentTo(mobile)!!.forEachIndexed { i, digit -> cells[i].performTextInput(digit.toString()) }
        compose.tap("تایید")
        compose.waitUntil(10_000) { AuthService.isLoggedIn() && compose.shows("وبلاگ") }
    }
}
