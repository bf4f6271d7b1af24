/*
 * Starts MainActivity against a fresh server from StandIn and follows a visitor from the welcome
 * page through the intro to log-in or sign-up. Each one-time code is read from the backend's
 * codeSentTo and typed into the input cells one digit each. One test checks that a session made
 * behind the running activity survives recreation. Sign-up is verified both by the screen moving
 * on to log-in and by the server's member counts per group.
 */
package ir.cyritro.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import ir.cyritro.app.data.repository.AuthRepository
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.state.AuthState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
        // onNodeWithText needs a single match, which holds on the welcome page alone; the intro
        // helper uses tap, which takes the first match.
        compose.onNodeWithText("ادامه").performClick()
        compose.waitFor("طراحان حرفه‌ای")
    }

    @Test
    fun aStoredSessionStartsOnTheTabsAgain() {
        compose.waitFor("خوش آمدید!")
        // The member is signed up while the welcome page is already shown, so only recreate makes
        // the activity start from the stored session.
        standIn.signUp("09140000002")
        compose.activityRule.scenario.recreate()
        compose.waitFor("وبلاگ")
        // "سارا" is signUp's default first name.
        assertEquals("سارا", AuthState.user?.firstName)
    }

    /**
     * The intro: welcome, why, career, events; each "ادامه" opens the next page on top, and the
     * newest page's button (first in the tree) may lie below the fold of its scrolling page.
     */
    private fun throughTheIntro() {
        compose.waitFor("خوش آمدید!")
        // Each page's heading is awaited before the next tap, so tap's first "ادامه" belongs to
        // the newest page.
        for (next in listOf("طراحان حرفه‌ای", "بارگذاری رزومه", "ایونت‌ها و رویدادها")) {
            compose.tap("ادامه")
            compose.waitFor(next)
        }
    }

    @Test
    fun aMemberLogsInThroughTheIntroWithTheCodeTheServerPrinted() {
        val mobile = "09140000001"
        throughTheIntro()
        compose.tap("ورود به حساب کاربری")
        compose.waitFor("ارسال کد تایید")
        // The first text field is the mobile number.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(mobile)
        compose.onNodeWithText("ارسال کد تایید").performClick()
        // Waits until the server has issued a code and the code screen is up.
        compose.waitUntil(10_000) { standIn.backend.codeSentTo(mobile) != null && compose.shows("تایید") }
        val cells = compose.onAllNodes(hasSetTextAction())
        // One digit per cell, in order.
        standIn.backend.codeSentTo(mobile)!!.forEachIndexed { i, digit -> cells[i].performTextInput(digit.toString()) }
        compose.tap("تایید")
        // Both the service and the screen must show the member as logged in.
        compose.waitUntil(10_000) { AuthService.isLoggedIn() && compose.shows("وبلاگ") }
    }

    // The sign-up form (fields, group chips, button) stands unscrolled: a phone's height
    @Test @Config(qualifiers = "w360dp-h800dp")
    fun aNewMemberSignsUpThroughTheIntroWithAGroupAndThePrintedCode() {
        val mobile = "09121000002"
        throughTheIntro()
        compose.tap("ثبت نام در مدآرا")
        compose.waitFor("خیاطان")
        val fields = compose.onAllNodes(hasSetTextAction())
        // Requiring a click action leaves out other nodes showing the same text.
        val submit = compose.onNode(hasText("ثبت نام") and hasClickAction())
        // Index 2 is the mobile; indexes 0 and 1 take the names, filled only later.
        fields[2].performTextInput(mobile)
        submit.performClick()
        compose.waitForToast("نام و نام خانوادگی را وارد کنید")
        // The missing names are caught before any request: no code was issued for this mobile.
        assertNull(standIn.backend.codeSentTo(mobile))

        fields[0].performTextInput("مینا")
        fields[1].performTextInput("کریمی")
        compose.tap("خیاطان")
        submit.performClick()
        compose.waitUntil(10_000) { standIn.backend.codeSentTo(mobile) != null && compose.shows("کد تائید یکبار مصرف") }
        val cells = compose.onAllNodes(hasSetTextAction())
        standIn.backend.codeSentTo(mobile)!!.forEachIndexed { i, digit -> cells[i].performTextInput(digit.toString()) }
        compose.tap("تایید")
        // The account exists: the member goes on to log in, and the chosen group counts them.
        compose.waitFor("ارسال کد تایید")
        val groups = runBlocking { (AuthRepository().getMemberGroups() as ApiResult.Success).data }
        // One count per group in the server's order: only the tapped group gained the new member,
        // giving 0, 1, 0.
        assertEquals(listOf(0, 1, 0), groups.map { it.MemberCount })
    }
}
