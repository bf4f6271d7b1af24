/*
 * Drives the home tab of MainActivity under Robolectric for a member who is already signed in,
 * with one item of each content kind saved through CyritroRepository before the activity launches.
 * The RuleChain sets the order: AppHost first, then standIn, then the member's sign-in, then the
 * seeded content, and the compose rule last. So the activity only starts once the repository calls
 * and AuthState.completeIntro have run. The tests read the screen by its text. They reach into
 * AppUpdateState and standIn.backend by reflection to reset the update check and to change the
 * versions the backend offers.
 */
package ir.cyritro.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import com.russhwolf.settings.Settings
import ir.cyritro.app.data.model.SaveBlogPostRequest
import ir.cyritro.app.data.model.SaveCourseRequest
import ir.cyritro.app.data.model.SaveGalleryRequest
import ir.cyritro.app.data.model.SavePortfolioRequest
import ir.cyritro.app.data.model.SaveProductRequest
import ir.cyritro.app.data.repository.CyritroRepository
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.state.AppUpdateState
import ir.cyritro.app.state.AuthState
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab of a member: the feed, the menu, back on the root and the update check. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The same number signs the member in through the chain and is typed again in the logout test,
     * where standIn.backend.codeSentTo looks the code up by it.
     */
    private val mobile = "09121000001"
    private val standIn = StandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * One item of each kind of content, added by the member, who has been through the intro; the
     * update check starts afresh.
     */
    private val content = object : ExternalResource() {
        // This runs inside standIn.member(mobile) in the chain, so the member is signed in here;
        // the two !! fail setup at once if the stored user has no member id.
        override fun before() = runBlocking {
            val repo = CyritroRepository()
            val me = AuthService.getUserData()!!.memberId!!
            repo.saveCourse(SaveCourseRequest(CourseName = "دوره دوخت", MemberId = me, RegisterAmount = 100000, StartDate = "1403-07-10"), false)
            repo.saveProduct(SaveProductRequest(MemberId = me, ProductName = "پارچه کتان", Price = 250000.0, ProductCategoryIdList = listOf(2)), false)
            repo.saveBlogPost(SaveBlogPostRequest(MemberId = me, Title = "نکات دوخت", Content = "<p>متن</p>", cateogoryIdList = listOf(1)), false)
            repo.savePortfolio(SavePortfolioRequest(MemberId = me, Title = "لباس مجلسی"), false)
            repo.createGallery(SaveGalleryRequest(Title = "گالری تابستان", MemberId = me))
            AuthState.completeIntro()
            // The check is cleared before the activity starts, so the first check at launch sees
            // no timestamp or dismissed version left by an earlier test.
            updateCheckAfresh()
        }

        // The object outlives the test, so the update state is closed here and a modal left open
        // does not carry into the next test.
        override fun after() = AppUpdateState.handleClose()
    }

    /**
     * JUnit starts outer rules first and ends them last, so the activity is torn down before the
     * content, the member and standIn end.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(standIn).around(standIn.member(mobile))
        .around(content).around(compose)

    /** AppUpdateState outlives a test in Robolectric's sandbox, and so does the settings store it read first. */
    private fun updateCheckAfresh() {
        // settings$delegate is the field Kotlin generates for a property delegated with lazy.
        // Reading the Lazy directly avoids creating the store: only a store that already exists is
        // cleared, and one never read will start empty anyway.
        val store = AppUpdateState::class.java.getDeclaredField("settings\$delegate").apply { isAccessible = true }
        (store.get(AppUpdateState) as Lazy<*>).takeIf { it.isInitialized() }?.let { old ->
            listOf("lastUpdateCheck", "dismissedUpdateVersion", "dismissedUpdateVersionTimestamp").forEach { (old.value as Settings).remove(it) }
        }
        // A modal raised by an earlier check would otherwise still be showing when the next check
        // runs.
        AppUpdateState.showUpdateModal = false
    }

    /** The versions the stand-in offers (its seed has 1.0 for both). */
    private fun offer(latest: Double, minimum: Double) {
        // The backend's appVersion map is changed in place, so its next answer carries the new
        // values without a restart; the cast is unchecked and relies on the map's entry type.
        val field = standIn.backend.javaClass.getDeclaredField("appVersion").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val version = field.get(standIn.backend) as MutableMap<String, JsonElement>
        version["MobileAppLastVersion"] = JsonPrimitive(latest)
        version["MinimumVersion"] = JsonPrimitive(minimum)
    }

    /**
     * The back press goes through the activity's dispatcher on the UI thread, so the same
     * callbacks run as for the system back key.
     */
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    private fun openMenu() = compose.tap("\ue5d2")

    @Test
    fun theFeedShowsAnItemOfEachSectionAndOpensOne() {
        // Each text is awaited in turn: the group heading, the five seeded items and the member's
        // own name all have to appear in the feed.
        for (item in listOf("طراحان لباس", "دوره دوخت", "پارچه کتان", "نکات دوخت", "لباس مجلسی", "گالری تابستان", "سارا رضایی")) {
            compose.waitFor(item)
        }
        // A main group opens the members of that group.
        compose.tap("طراحان لباس")
        compose.waitFor("اعضای نوارا")
    }

    @Test
    fun theMenuShowsTheVersionAndItsShortcutOpensTheCourses() {
        compose.waitFor("اعضای جدید")
        openMenu()
        compose.waitFor("نسخه ۱.۰")
        compose.tap(" دوره\u200cها")
        compose.waitFor("دوره\u200cهای آموزشی")
        // Back pops the courses off the home stack; the app stays.
        back()
        // The pop is animated and recomposed asynchronously, so the test polls until the courses
        // title is gone rather than checking once.
        compose.waitUntil { !compose.shows("دوره\u200cهای آموزشی") }
        assertFalse(compose.activity.isFinishing)
    }

    @Test
    fun backOnTheRootLeavesTheApp() {
        compose.waitFor("اعضای جدید")
        val activity = compose.activity
        back()
        // The activity is captured before the press because finishing it is the outcome being
        // awaited.
        compose.waitUntil { activity.isFinishing }
    }

    @Test
    fun aMemberLogsOutFromTheMenuAndAWrongCodeKeepsThemOut() {
        compose.waitFor("اعضای جدید")
        openMenu()
        // The last item: the menu's list scrolls inside a clickable sheet that merges its
        // semantics, so the list's own viewport is found in the unmerged tree.
        compose.waitFor("خروج از حساب کاربری")
        compose.onAllNodes(hasText("خروج از حساب کاربری"), useUnmergedTree = true).onFirst().performScrollTo().performClick()
        compose.tap("خروج")
        compose.waitFor("ارسال کد تایید")
        assertFalse(AuthState.isAuthenticated)
        // On the login screen the first text field is the mobile number.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(mobile)
        compose.tap("ارسال کد تایید")
        // Both conditions are needed: the backend must have recorded a code for the number, and
        // the code screen must be showing before its cells are filled.
        compose.waitUntil(10_000) { standIn.backend.codeSentTo(mobile) != null && compose.shows("تایید") }
        // Each digit is moved up by one modulo 10, so every digit differs from the real code: for
        // example 1209 becomes 2310, and 9 wraps round to 0.
        val wrong = standIn.backend.codeSentTo(mobile)!!.map { '0' + (it - '0' + 1) % 10 }
        val cells = compose.onAllNodes(hasSetTextAction())
        // Each text field takes one digit, filled in order from the first.
        wrong.forEachIndexed { i, digit -> cells[i].performTextInput(digit.toString()) }
        compose.tap("تایید")
        compose.waitForToast("کد تایید نادرست است یا منقضی شده است")
        // Both AuthState and AuthService must agree that the member is logged out after the wrong
        // code.
        assertFalse(AuthService.isLoggedIn())
    }

    @Test
    fun theUpdateCheckOffersAnOptionalUpdateThenInsistsOnARequiredOne() {
        compose.waitFor("اعضای جدید")
        // Each offer is checked when the app comes back to the front.
        fun comeBackTo(latest: Double, minimum: Double) {
            offer(latest, minimum)
            updateCheckAfresh()
            // Moving the resumed scenario down to STARTED pauses the activity, and moving it back
            // to RESUMED runs onResume, which triggers a fresh update check against the new offer.
            compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        }
        // Latest 1.1 is newer than the installed 1.0 shown in the menu, but a minimum of 1.0 is
        // still met, so the update is offered as optional and can be postponed.
        comeBackTo(1.1, 1.0)
        compose.waitFor("نیازمند بروزرسانی")
        compose.tap("بعداً بروزرسانی می\u200cکنم")
        compose.waitUntil { !compose.shows("نیازمند بروزرسانی") }

        // A minimum of 1.1 is above the installed 1.0, so the same check now requires the update
        // and shows no postpone button.
        comeBackTo(1.1, 1.1)
        compose.waitFor("تا زمان بروزرسانی، امکان استفاده از اپ وجود ندارد")
        assertFalse(compose.shows("بعداً بروزرسانی می\u200cکنم"))
        // Back neither closes a required update nor leaves the app.
        back()
        compose.waitForIdle()
        // The required-update modal must still be showing after back has been handled.
        assertTrue(compose.shows("بروزرسانی اجباری"))
        assertFalse(compose.activity.isFinishing)
    }
}
