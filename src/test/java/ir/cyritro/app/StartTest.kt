package ir.cyritro.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ir.cyritro.stubs.StandInServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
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

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(compose)

    @Test
    fun aNewVisitorIsWelcomedAndGoesOnToTheIntro() {
        compose.waitUntil(10_000) { compose.onAllNodesWithTextExists("خوش آمدید!") }
        compose.onNodeWithText("ادامه").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTextExists("طراحان حرفه‌ای") }
    }
}

private fun androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>.onAllNodesWithTextExists(text: String): Boolean =
    onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
