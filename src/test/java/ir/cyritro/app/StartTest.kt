package ir.cyritro.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.state.AuthState
import ir.cyritro.stubs.StandInServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program's start: MainActivity as Android launches it. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        lateinit var server: StandInServer

        @BeforeClass @JvmStatic
        fun start() {
            server = StandInServer().start()
            System.setProperty("cyritro.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("cyritro.server")
            server.stop()
        }
    }

    private val compose = createAndroidComposeRule<MainActivity>()

    /** Each test starts as a new process does: the session state held in memory is signed out. */
    private val signedOut = object : ExternalResource() {
        override fun before() = AuthState.logout()
    }

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(signedOut).around(compose)

    @Test
    fun aNewVisitorIsWelcomedAndGoesOnToTheIntro() {
        compose.waitUntil(10_000) { compose.onAllNodesWithTextExists("خوش آمدید!") }
        compose.onNodeWithText("ادامه").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTextExists("طراحان حرفه‌ای") }
    }

    @Test
    fun aMemberLogsInThroughTheIntroWithTheCodeTheServerPrinted() {
        val mobile = "09140000001"
        compose.waitUntil(10_000) { compose.onAllNodesWithTextExists("خوش آمدید!") }
        // The intro: welcome, why, career, events; each "ادامه" opens the next page on top, and
        // the newest page's button (first in the tree) may lie below the fold of its scrolling page.
        for (next in listOf("طراحان حرفه‌ای", "بارگذاری رزومه", "ایونت‌ها و رویدادها")) {
            val button = compose.onAllNodes(hasText("ادامه")).onFirst()
            runCatching { button.performScrollTo() }
            button.performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithTextExists(next) }
        }
        compose.onAllNodes(hasText("ورود به حساب کاربری")).onFirst().also { runCatching { it.performScrollTo() } }.performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTextExists("ارسال کد تایید") }
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(mobile)
        compose.onNodeWithText("ارسال کد تایید").performClick()
        compose.waitUntil(10_000) { server.backend.codeSentTo(mobile) != null && compose.onAllNodesWithTextExists("تایید") }
        val cells = compose.onAllNodes(hasSetTextAction())
        server.backend.codeSentTo(mobile)!!.forEachIndexed { i, digit -> cells[i].performTextInput(digit.toString()) }
        compose.onAllNodes(hasText("تایید")).onFirst().performClick()
        compose.waitUntil(10_000) { AuthService.isLoggedIn() && compose.onAllNodesWithTextExists("وبلاگ") }
    }
}

private fun androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>.onAllNodesWithTextExists(text: String): Boolean =
    onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
