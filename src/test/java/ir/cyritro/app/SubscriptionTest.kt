/*
 * Drives buying a plan from the profile tab for a member signed up by standIn.member with no plan.
 * The store rule installs MyketStore only for tests whose name contains Myket. It sits in the
 * chain before the member and the activity, so the store is in place when the app starts. The
 * gateway test runs without it and expects a browser intent instead. Payment outcomes are steered
 * through PaidPurchases and MyketStore, and activePlan reads the result back from the server.
 */
package ir.cyritro.app

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import ir.cyritro.app.services.SubscriptionService
import ir.cyritro.app.state.AuthState
import ir.cyritro.stubs.MyketStore
import ir.cyritro.stubs.PaidPurchases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The plans, the member's active plan, and buying a plan through Myket or the web gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SubscriptionTest {
    private val standIn = StandIn()
    private val compose = createAndroidComposeRule<MainActivity>()
    // The store is on the device for the tests that name Myket, before the app sets billing up.
    private val store = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                if ("Myket" in description.methodName) MyketStore.install()
                base.evaluate()
            }
        }
    }

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(freshAppScope()).around(standIn).around(store)
        .around(standIn.member("09124000030")).around(compose)

    /**
     * Both !! fail at once if no member is logged in.
     */
    private fun memberId() = AuthState.user!!.memberId!!

    private fun activePlan(): String? = runBlocking {
        // A failed request gives null instead of throwing, so tests compare against null before
        // payment.
        SubscriptionService.getActiveSubscriptionPlan(memberId()).takeIf { it.success }?.data?.let {
            ir.cyritro.app.screens.subscription.parseActiveSub(it).subscriptionPlanName
        }
    }

    /** From the profile tab to the purchase page of plan حرفه‌ای for one month. */
    private fun openPurchase() {
        compose.openFromProfile("اشتراک ها", planned = false)
        compose.waitFor("حرفه‌ای")
        compose.waitFor("انتخاب پلن")
        // Index 1 is the second "انتخاب پلن" button, scrolled into view before the click.
        compose.onAllNodes(hasText("انتخاب پلن"))[1].performScrollTo().performClick()
        compose.tap("یک ماهه")
        compose.tap("انتخاب")
        compose.tap("ادامه خرید")
        compose.waitFor("ثبت اطلاعات و انتقال به پرداخت")
    }

    private fun pay() {
        compose.tap("ثبت اطلاعات و انتقال به پرداخت")
        // Billing answers on the main looper, which the compose clock does not run.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); MyketStore.pendingPurchaseToken() != null }
    }

    @Test
    fun thePlansShowTheMembersActivePlan() {
        // Bought through SubscriptionService with no payment step, yet the plans page must still
        // name it as active.
        runBlocking { SubscriptionService.buySubscriptionPlan(memberId(), 1, 14) }
        compose.openFromProfile("اشتراک ها", planned = false)
        compose.waitFor("پلن فعال: پایه")
        assertTrue(compose.shows("حرفه‌ای"))
    }

    @Test
    fun aPlanBoughtThroughMyketIsActiveOnlyOncePaidAndOpensTheProfilesEntries() {
        openPurchase()
        // First attempt: the token is not marked paid, so finishing it must end in the error toast
        // with no plan active.
        pay()
        MyketStore.finishPurchase(compose.activity)
        compose.waitForToast("خطا در پرداخت مایکت")
        assertEquals(null, activePlan())

        // Second attempt: cancelled by the user, and again no plan.
        pay()
        MyketStore.cancelPurchase(compose.activity)
        compose.waitForToast("پرداخت توسط کاربر لغو شد")
        assertEquals(null, activePlan())

        // Marks the token the store will hand out next as paid, before the purchase that uses it
        // starts.
        PaidPurchases.markPaid(MyketStore.nextPurchaseToken())
        pay()
        MyketStore.finishPurchase(compose.activity)
        // Idles the main looper on each poll so billing callbacks are delivered.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); activePlan() == "حرفه‌ای" }
        // Back on the profile tab, the session holds the plan: an entry that needs one opens.
        compose.waitUntil(10_000) { !compose.shows("ثبت اطلاعات و انتقال به پرداخت") }
        compose.back()
        // substring is set because the entry's label holds more text than this.
        compose.tap("برگزاری دوره", substring = true)
        compose.waitFor("دوره\u200cهای تدریس من")
    }

    @Test
    fun withoutTheStoreAPlanIsPaidAtTheGatewayWithItsDiscount() {
        openPurchase()
        // The purchase page's only text field takes the discount code.
        compose.onNode(hasSetTextAction()).performTextInput("SUB50")
        compose.tap("اعمال کد تخفیف")
        // The amount to pay is half the price.
        compose.waitFor("75,000 تومان")
        // Paying 75,000 as half the price means a full price of 150,000.
        compose.tap("ثبت اطلاعات و انتقال به پرداخت")
        // peek polls without taking the intent off the queue; nextStartedActivity then takes it.
        compose.waitUntil(10_000) { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.contains("Payment/Gateway"))
        // Opening the gateway does not by itself make the plan active.
        assertEquals(null, activePlan())
    }
}
