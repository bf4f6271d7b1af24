/*
 * Sets up a local StandInServer for each test and points the app at it through the cyritro.server
 * system property. StandIn's helpers then sign members up and log them in through the same
 * repository and service calls the app's screens use, reading each one-time code from the backend.
 * The ComposeTestRule extensions below look for text, scroll it into view and tap it. Each waits
 * before acting, so a tap happens only once its text is shown.
 */
package ir.cyritro.app

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.data.repository.AuthRepository
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.state.AuthState
import ir.cyritro.stubs.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * The backend stand-in for one test, on a free loopback port, with the app pointed at it; the session
 * held in memory starts signed out, as a new process does.
 */
class StandIn : ExternalResource() {
    /**
     * lateinit: reading server or backend before before() has run throws.
     */
    lateinit var server: StandInServer
    val backend get() = server.backend

    override fun before() {
        server = StandInServer().start()
        // Set only after start(), since the server's URL is known only then.
        System.setProperty("cyritro.server", server.url)
        // Clears any member kept in memory from an earlier test.
        AuthState.logout()
    }

    override fun after() {
        System.clearProperty("cyritro.server")
        server.stop()
    }

    /** Signs a new member up on the stand-in; returns its id. */
    fun signUp(mobile: String, firstName: String = "سارا", lastName: String = "رضایی", groups: List<Int> = listOf(1)): Int = runBlocking {
        val auth = AuthRepository()
        // The cast to Success throws ClassCastException when the first step fails, failing the
        // test there.
        val step = (auth.signupFirstStep(firstName, lastName, mobile, groups) as ApiResult.Success).data
        auth.sendSignupOtpSms(step.SignupToken)
        // The code comes from the backend's codeSentTo for this mobile, not from any message.
        auth.validateSignupOtp(step.SignupToken!!, backend.codeSentTo(mobile)!!)
        // The member id comes from the log-in that follows, which also leaves this member in the
        // session.
        logIn(mobile).memberId!!
    }

    /** Logs [mobile] in as the log-in screen does, so that MainActivity starts on the tabs with this member. */
    fun logIn(mobile: String): UserData = runBlocking {
        AuthService.sendOTP(mobile)
        // check throws IllegalStateException if the code is refused.
        check(AuthService.verifyOTP(mobile, backend.codeSentTo(mobile)!!).success)
        AuthService.getUserData()!!
    }

    /** A rule that signs up and logs in a member before the activity starts. */
    fun member(mobile: String, groups: List<Int> = listOf(1)) = object : ExternalResource() {
        override fun before() { signUp(mobile, groups = groups) }
    }
}

fun ComposeTestRule.shows(text: String, substring: Boolean = false): Boolean =
    onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()

fun ComposeTestRule.waitFor(text: String, substring: Boolean = false, timeout: Long = 10_000) =
    waitUntil(timeout) { shows(text, substring) }

/** The first node showing [text], scrolled into view where it lies in a scrolling list. */
fun ComposeTestRule.node(text: String, substring: Boolean = false): SemanticsNodeInteraction =
    onAllNodes(hasText(text, substring = substring)).onFirst().also { runCatching { it.performScrollTo() } }

fun ComposeTestRule.tap(text: String, substring: Boolean = false) {
    // Waits first, then waitForIdle lets the screen react before the caller's next step.
    waitFor(text, substring)
    node(text, substring).performClick()
    waitForIdle()
}
