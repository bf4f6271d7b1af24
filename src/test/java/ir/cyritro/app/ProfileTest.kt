/*
 * Exercises the profile tab and the pages it leads to. Each edit is checked by reading
 * MemberInfo/GetProfileInfoToEdit or MemberDocument/GetAllByMemberId back for whoever AuthService
 * holds. The member rule chooses per test: a test whose name contains withoutAPlan gets a plain
 * signed-up member, and every other test a Pro member. The chain runs AppHost, freshAppScope, the
 * server, the member and inspection before the activity, so the session exists when MainActivity
 * starts. A fixed 360×800 dp configuration keeps the layouts these taps depend on the same on
 * every run.
 */
package ir.cyritro.app

import android.Manifest
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.widget.VideoView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.services.AuthService
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The profile tab and the member's own pages: about me, avatar, intro video, contact info, resume. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ProfileTest {
    private val standIn = StandIn()
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Its appNavigation() lets editProfileIsSavedFromItsRoute navigate by route name.
     */
    private val inspection = Inspectable()
    // Every test but the one without a plan starts with a month of plan حرفه‌ای.
    private val member = TestRule { base, description ->
        (if ("withoutAPlan" in description.methodName) standIn.member("09124000050") else Pro(standIn, "09124000050")).apply(base, description)
    }

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(freshAppScope()).around(standIn).around(member).around(inspection).around(compose)

    /**
     * Follows the logged-in member rather than a fixed id; the !! fails at once if no one is
     * logged in.
     */
    private fun profile(): JsonElement? = runBlocking {
        Api.get("MemberInfo/GetProfileInfoToEdit", mapOf("memberId" to AuthService.getUserData()!!.memberId)).json
    }

    @Test
    fun withoutAPlanTheEntriesAreLocked() {
        compose.openFromProfile("وبلاگ من", planned = false)
        compose.waitFor("دسترسی محدود")
        // The locked page stands in place of the blog page, so its add-post action must be absent.
        assertFalse(compose.shows("افزودن پست"))
    }

    @Test
    fun aboutMeIsSaved() {
        compose.openFromProfile("ویرایش پروفایل")
        // The profile has loaded (the member's group shows): the save sends the loaded mobile.
        compose.waitFor("طراحان لباس")
        compose.tapIconBeside(icon("edit"), "درباره من")
        compose.onNode(hasSetTextAction()).performTextInput("طراح لباس مجلسی")
        compose.tap(icon("check"))
        // Polls the server, because the save counts only once the text is stored there.
        compose.waitUntil(10_000) { profile().get("AboutMeText").str == "طراح لباس مجلسی" }
    }

    @Test
    fun theAvatarIsUploadedAndDeletedAndOneOver5MbRefused() {
        compose.openFromProfile("ویرایش پروفایل")
        compose.tap("برای انتخاب تصویر کلیک کنید")
        compose.tap("گالری")
        // Writes 6 × 1024 × 1024 = 6,291,456 bytes, above the five-megabyte limit the toast names,
        // so the file is refused.
        compose.answerPicker("large.jpg") { it.write(ByteArray(6 * 1024 * 1024)) }
        compose.waitForToast("نباید بیشتر از ۵ مگابایت باشد", substring = true)
        // orEmpty makes a missing URL and an empty one compare the same.
        assertEquals("", profile().get("AvatarImageURL").str.orEmpty())

        compose.tap("برای انتخاب تصویر کلیک کنید")
        compose.tap("گالری")
        // 2,048 bytes passes the size check, and the stored URL must lie under the server's
        // uploads/ path.
        compose.answerPicker("face.jpg") { it.write(ByteArray(2048) { 7 }) }
        compose.waitUntil(10_000) { profile().get("AvatarImageURL").str.orEmpty().startsWith(standIn.server.url + "uploads/") }

        compose.tapIconBeside(icon("close"), "تصویر پروفایل")
        compose.tapLast("حذف")
        compose.waitUntil(10_000) { profile().get("AvatarImageURL").str == "" }
    }

    @Test
    fun theIntroVideoIsRecordedPlayedAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        // The camera feature and permission are set on the shadows before the page opens, so the
        // camera choice can start a capture.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        compose.openFromProfile("ویرایش پروفایل")
        compose.tap("برای افزودن ویدئو کلیک کنید")
        compose.tap("دوربین")
        // peek leaves the started request queued, so the picker answer that follows can still
        // receive it.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(compose.activity).peekNextStartedActivityForResult().intent.action)
        compose.answerPicker("intro.mp4") { it.write(ByteArray(4096) { 1 }) }
        // Waits on the server until the recorded file is stored under a .mp4 URL.
        compose.waitUntil(10_000) { profile().get("IntroductionVideoURL").str.orEmpty().endsWith(".mp4") }
        val url = profile().get("IntroductionVideoURL").str!!

        compose.tap("فیلم")
        // The player opens in a dialog, and findVideo searches that dialog's view tree for its
        // VideoView.
        val video = ShadowDialog.getLatestDialog().window!!.decorView.findVideo()!!
        // The player must be given exactly the URL the server stored.
        assertEquals(url, shadowOf(video).videoURIString)
        // Dismissed so the delete control on the page underneath can be reached.
        ShadowDialog.getLatestDialog().dismiss()

        compose.tapIconBeside(icon("close"), "ویدئوی معرفی")
        compose.tapLast("حذف")
        compose.waitUntil(10_000) { profile().get("IntroductionVideoURL").str == "" }
    }

    @Test
    fun contactInfoWithAMemberGroupIsSaved() {
        compose.openFromProfile("ویرایش پروفایل")
        compose.waitFor("طراحان لباس")
        compose.tapIconBeside(icon("edit"), "ویرایش اطلاعات")
        compose.waitFor("ذخیره اطلاعات")
        // Waits out the loading text so the group chip is tapped only after the loaded selection
        // is in place.
        compose.waitUntil(10_000) { !compose.shows("در حال بارگذاری...") }
        // The groups picker shows the member's group (the page under it shows it too).
        compose.tap("طراحان لباس")
        compose.tap("خیاطان")
        compose.tap("تأیید انتخاب\u200cها")
        compose.tap("ذخیره اطلاعات")
        // Group 1 comes from sign-up, and adding the tapped group must give [1,2]. Comparing the
        // JSON text also fixes the order.
        compose.waitUntil(10_000) { profile().get("MemberGroupIdList").toString() == "[1,2]" }
    }

    @Test
    fun aResumeDocumentIsUploadedAndDeleted() {
        compose.openFromProfile(" فایل ها و مدارک من")
        compose.waitFor("رزومه")
        compose.tap("انتخاب فایل")
        // Only the PDF header bytes are written; success is the document list growing to one
        // entry.
        compose.answerPicker("cv.pdf") { it.write("%PDF-1.4".toByteArray()) }
        compose.waitUntil(10_000) { documents().size == 1 }
        compose.tapIconBeside(icon("delete-outline"), "فایل های آپلود شده")
        compose.tap("بله، حذف کن")
        compose.waitUntil(10_000) { documents().isEmpty() }
    }

    private fun documents() = runBlocking {
        // Reads the Data list of the logged-in member's documents.
        Api.get("MemberDocument/GetAllByMemberId", mapOf("memberId" to AuthService.getUserData()!!.memberId)).json.list("Data")
    }

    @Test
    fun editProfileIsSavedFromItsRoute() {
        compose.waitFor("خانه")
        // Navigates by route on the UI thread, bypassing the profile tab, to check that the
        // EditProfile route alone loads and saves the form.
        compose.runOnUiThread { inspection.appNavigation().navigate("EditProfile") }
        compose.waitFor("ایمیل")
        // Mobile, the two phones, then the email.
        compose.onAllNodes(hasSetTextAction())[3].performScrollTo().performTextReplacement("sara@example.com")
        compose.tapLast("ذخیره")
        compose.waitUntil(10_000) { profile().get("Email").str == "sara@example.com" }
    }

    /**
     * Depth-first: returns this view if it is a VideoView, otherwise the first match among a
     * ViewGroup's children, or null.
     */
    private fun android.view.View.findVideo(): VideoView? = this as? VideoView
        ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findVideo() } }
}
