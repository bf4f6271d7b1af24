package ir.cyritro.app

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextReplacement
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.list
import ir.cyritro.stubs.MyketStore
import ir.cyritro.stubs.PaidPurchases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Runs [block] once the stand-in is up and before the activity starts. */
internal fun before(block: () -> Unit) = object : ExternalResource() {
    // ExternalResource.before runs when its rule is entered. Placed in a chain, it therefore runs
    // after the outer rules and before the inner ones.
    override fun before() = block()
}

/** A course of [teacher] on the stand-in, with the fields the add-course form saves; returns its id. */
internal fun addCourse(teacher: Int, name: String, amount: Int, discountCodes: Boolean = false): Int = runBlocking {
    // Creates the course straight through Course/Add. int_ reads CourseId from the reply, and !!
    // fails the test if the server sent none.
    Api.post("Course/Add", jsonOf(
        "MemberId" to teacher, "CourseName" to name, "Description" to "آموزش گام به گام", "CourseType" to 2,
        "CourseAddress" to "کلاس آنلاین", "RegisterAmount" to amount, "RegisterActive" to true, "Active" to true,
        "AllowDiscountCode" to discountCodes, "StartDate" to "1404/02/01", "FinishDate" to "1404/03/01",
        "RegisterStartDate" to "1404/01/01", "RegisterFinishDate" to "1404/01/30",
    )).json.int_("CourseId")!!
}

/** The states of [member]'s registrations for [course], as the stand-in holds them. */
internal fun registrationStates(member: Int, course: Int): List<Int?> = runBlocking {
    // Keeps only this course's entries, one per registration, so repeated tries show as repeated
    // states; for example, two failed payments and one paid one give [1, 1, 2].
    Api.get("CourseRegistration/GetRegisteredCoursesOfMember", mapOf("memberId" to member)).json.get("Data").list
        .filter { it.int("CourseId") == course }.map { it.int("State") }
}

/** The stand-in's view of a course, as the detail screen loads it. */
internal fun courseOnServer(course: Int): kotlinx.serialization.json.JsonElement? = runBlocking {
    Api.get("Course/Get", mapOf("courseId" to course)).json.get("Course")
}

/**
 * A member browses the courses, likes one, registers for courses from their detail, pays through
 * Myket, and finds them in their registrations. The tall screen keeps the home sections in view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class CoursesTest {
    private val standIn = StandIn()
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * These ids are filled by the watcher before each test and stay zero until then.
     */
    private var student = 0
    private var free = 0
    private var paid = 0

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(standIn).around(object : TestWatcher() {
        override fun starting(test: Description) {
            val teacher = standIn.signUp("09122000001", "مریم", "کریمی")
            free = addCourse(teacher, "دوره دوخت رایگان", 0)
            paid = addCourse(teacher, "دوره طراحی لباس", 250000, discountCodes = true)
            // The Myket store is on the device, but for the test of a device without it
            if (test.methodName != "withoutMyketThePaymentGoesToTheGateway") MyketStore.install()
            // Clears the tokens marked paid, so no purchase counts as paid until this test marks
            // one.
            PaidPurchases.clear()
            // The student's id is kept for registrationStates.
            student = standIn.signUp("09122000002")
        }
    }).around(compose)

    /** From home, the course's card, its detail and its register button. */
    private fun openRegistration(name: String) {
        compose.tap(name)
        compose.tap("ثبت نام در دوره")
        compose.waitFor("مبلغ قابل پرداخت:")
    }

    /**
     * Runs the main thread until the store's purchase screen is open. The register button spins
     * meanwhile, so this waits on the looper rather than for Compose to idle.
     */
    private fun awaitStore() {
        // Makes up to 1000 tries with a 10 ms sleep each, roughly ten seconds. The token is
        // checked before each idle, so a purchase screen that is already open returns at once.
        repeat(1000) {
            if (MyketStore.pendingPurchaseToken() != null) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("the store's purchase screen did not open")
    }

    @Test
    fun theCourseListLeadsToADetailWithItsCardsAndALike() {
        compose.waitFor("جدیدترین دوره ها")
        // Taps the second of home's links that carry this label.
        compose.onAllNodes(hasText("مشاهده همه"))[1].performClick()
        compose.waitFor("دوره\u200cهای آموزشی")
        // The list's card, above the home's one beneath the list
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("دوره طراحی لباس")).fetchSemanticsNodes().size == 2 }
        compose.tap("دوره طراحی لباس")
        for (title in listOf("درباره این دوره", "آدرس", "هزینه ثبت نام")) compose.waitFor(title)
        // The 250000 register amount, shown in Persian digits with a grouping comma.
        compose.waitFor("۲۵۰,۰۰۰ تومان")
        compose.tap("\ue87e")
        compose.waitFor("۱")
        // The server confirms the like, not just the counter on screen.
        assertEquals(1, courseOnServer(paid).int("LikeCount"))
    }

    @Test
    fun aFreeCourseRegistersAtOnceAndStandsInMyRegistrations() {
        openRegistration("دوره دوخت رایگان")
        compose.tap("ثبت\u200cنام رایگان")
        compose.waitForToast("ثبت نام با موفقیت انجام شد")
        // Right after the free registration there is one registration, in state 2.
        assertEquals(listOf(2), registrationStates(student, free))

        // Back on the detail, the register button gives way to the registered state.
        compose.waitFor("درباره این دوره")
        compose.waitUntil(10_000) { !compose.shows("ثبت نام در دوره") }
        // Back is sent through the activity's dispatcher on the UI thread, which leaves the detail
        // screen.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.tap("پروفایل")
        compose.tap("دوره های ثبت نام شده")
        compose.waitFor("تسویه شده")
        assertTrue(compose.shows("دوره دوخت رایگان"))
    }

    @Test
    fun aPaidCourseStaysUnpaidUntilTheStoreTakesThePayment() {
        openRegistration("دوره طراحی لباس")
        val pay = "ثبت\u200cنام و پرداخت"

        compose.tap(pay)
        awaitStore()
        MyketStore.finishPurchase(compose.activity)
        // The token was not marked paid, so finishing in the store ends in the error toast.
        compose.waitForToast("خطا در پرداخت مایکت")

        compose.tap(pay)
        awaitStore()
        MyketStore.cancelPurchase(compose.activity)
        compose.waitForToast("پرداخت توسط کاربر لغو شد")
        // Each tap made its own registration, and neither of the failed payments settled one.
        assertEquals(listOf(1, 1), registrationStates(student, paid))

        // Marks the token the next purchase will get, so this third purchase is paid.
        PaidPurchases.markPaid(MyketStore.nextPurchaseToken())
        compose.tap(pay)
        awaitStore()
        MyketStore.finishPurchase(compose.activity)
        compose.waitForToast("پرداخت تایید شد و ثبت نام تکمیل گردید")
        // Only the newest registration is settled; the two earlier ones stay at 1.
        assertEquals(listOf(1, 1, 2), registrationStates(student, paid))
    }

    @Test
    fun withoutMyketThePaymentGoesToTheGateway() {
        openRegistration("دوره طراحی لباس")
        compose.tap("ثبت\u200cنام و پرداخت")
        compose.waitForToast("در حال انتقال به درگاه پرداخت...")
        // With no store stub installed, the app starts an activity for the gateway. The data of
        // that intent is the URL checked next.
        val gateway = shadowOf(compose.activity).nextStartedActivity.dataString
        assertEquals("${standIn.server.url}api/MobileApp/Payment/Gateway?courseRegistrationId=1", gateway)
        assertEquals(listOf(1), registrationStates(student, paid))
    }

    @Test
    fun aWrongDiscountCodeIsRefusedAndARightOneLowersThePrice() {
        openRegistration("دوره طراحی لباس")
        val code = compose.onAllNodes(hasSetTextAction()).onFirst()
        code.performTextReplacement("WRONG")
        compose.tap("اعمال")
        compose.waitFor("کد تخفیف نامعتبر است")

        code.performTextReplacement("OFF20")
        compose.tap("اعمال")
        // OFF20 takes 20 percent of the 250000 price, which is 50000 off, leaving the 200000 that
        // is checked next.
        compose.waitFor("✓ ۵۰,۰۰۰ تومان تخفیف اعمال شد")
        compose.waitFor("۲۰۰,۰۰۰ تومان")
    }
}
