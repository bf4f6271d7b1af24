package ir.cyritro.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextReplacement
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.double
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.stubs.PaidPurchases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A teacher, whose plan allows courses, keeps their courses: lists them, is stopped adding one
 * without a name, edits and deletes one from its detail, and removes a student from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class TeachingTest {
    private val standIn = StandIn()
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Ids written by the setup block before every test and read by the tests and their server
     * checks. They stay 0 until the setup runs.
     */
    private var teacher = 0
    private var course = 0

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(standIn).around(before {
        teacher = standIn.signUp("09122000021", "مریم", "کریمی")
        // The plan that allows courses, paid in the store (the test's own payment)
        runBlocking {
            // The purchase returns a subscription id but does not activate it by itself. The
            // payment check below does that, with a purchase token.
            val sub = Api.post("SubscriptionPlan/BuySubscriptionPlan", jsonOf("MemberId" to teacher,
                "SubscriptionPlanId" to 2, "SubscriptionTotalDays" to 30), auth = true).json.int_("MemberSubscriptionId")
            // The token must be marked paid before the check call, or the check refuses it.
            PaidPurchases.markPaid("plan-of-$teacher")
            Api.post("SubscriptionPlan/AppMarketCheckSubscriptionPlanPayment",
                jsonOf("MemberSubscriptionId" to sub, "PurchaseToken" to "plan-of-$teacher"), auth = true)
        }
        course = addCourse(teacher, "دوره خیاطی مقدماتی", 120000)
        // A second member is registered in the course so that the student-removal test has someone
        // to remove.
        val student = standIn.signUp("09122000022", "نرگس", "امینی")
        runBlocking { Api.post("CourseRegistration/Register", jsonOf("CourseId" to course, "MemberId" to student)) }
        // The teacher logs in last, after the student's sign-up, so the app opens as the course
        // owner.
        standIn.logIn("09122000021")
    }).around(compose)

    /** From home, the course's card, its detail and the owner's action sheet. */
    private fun openActions() {
        compose.tap("دوره خیاطی مقدماتی")
        compose.tap("\ue5d4")
        compose.waitFor("عملیات دوره")
    }

    @Test
    fun myTeachingCoursesListMineAndACourseWithoutANameIsRefused() {
        compose.tap("پروفایل")
        compose.waitFor("حساب کاربری من")
        // The profile entry can lie outside the visible area of the first scrollable container. So
        // it is scrolled into view before the tap, matched by substring like the tap that follows.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("برگزاری دوره", substring = true))
        compose.tap("برگزاری دوره", substring = true)
        compose.waitFor("دوره\u200cهای تدریس من")
        compose.waitFor("دوره خیاطی مقدماتی")
        // Saving a new course with the form left empty must show the required-name message rather
        // than submit.
        compose.tap("\ue145")
        compose.tap("ثبت دوره")
        compose.waitFor("نام دوره الزامی است")
    }

    @Test
    fun theOwnerEditsTheCourseFromItsDetail() {
        // The course has a cover, which the edit keeps.
        val cover = runBlocking {
            // Gives the course a stored cover first, then reads its URL back. The final assertion
            // then checks that a UI edit with no new image keeps that same URL.
            Api.upload("Course/Edit", listOf(ApiFilePart("featuredImageFile", "cover.png", "image/png", PNG)), mapOf("CourseId" to "$course"))
            courseOnServer(course).str("FeaturedImageURL")!!
        }
        openActions()
        compose.tap("ویرایش دوره")
        compose.waitFor("ذخیره تغییرات")
        // The edit form fills in asynchronously, so the test waits up to 10 seconds for a text
        // field holding the current name before replacing it.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText("دوره خیاطی مقدماتی")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction() and hasText("دوره خیاطی مقدماتی"))[0].performTextReplacement("دوره خیاطی پیشرفته")
        // A fee of six digits is taken whole.
        compose.onAllNodes(hasSetTextAction() and hasText("120,000"))[0].performTextReplacement("250000")
        compose.tap("ذخیره تغییرات")
        // Saving is asynchronous, so the server is polled until the new name appears. The cover
        // and fee are checked only after that.
        compose.waitUntil(10_000) { courseOnServer(course).str("CourseName") == "دوره خیاطی پیشرفته" }
        assertEquals(cover, courseOnServer(course).str("FeaturedImageURL"))
        assertEquals(250000.0, courseOnServer(course).get("RegisterAmount").double)
    }

    @Test
    fun theOwnerDeletesTheCourseAfterConfirming() {
        openActions()
        compose.tap("حذف دوره")
        compose.waitFor("تأیید حذف")
        compose.tap("بله، حذف کن")
        compose.waitFor("دوره\u200cهای تدریس من")
        // After the confirmed delete, the server no longer returns the course.
        assertNull(courseOnServer(course))
    }

    @Test
    fun theOwnerRemovesAStudentFromTheCourse() {
        openActions()
        compose.tap("دانشجویان دوره")
        // The student's card slides in beside the home's newest members; a tap lands on the list's
        // card once it stands still.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("نرگس امینی")).fetchSemanticsNodes().size >= 2 }
        compose.mainClock.advanceTimeBy(1000)
        compose.press("نرگس امینی")
        compose.tap("حذف دانشجو از دوره")
        compose.tap("بله، حذف شود")
        // The test passes once the teacher's registrations for this course come back empty. If
        // that never happens, the wait times out and the test fails.
        compose.waitUntil(10_000) {
            runBlocking {
                Api.get("CourseRegistration/GetRegistrationsOfCoursesOfMember", mapOf("memberId" to teacher, "courseId" to course)).json.get("Data").list
            }.isEmpty()
        }
    }
}
