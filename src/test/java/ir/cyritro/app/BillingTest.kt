/*
 * Drives PlatformBilling to completion by idling the main looper, with the MyketStore stub in
 * place of the store app. Each billing call is given a callback that fills a local variable, and
 * await polls that variable until it is set. buy also waits until the stub has a purchase open,
 * and only then finishes or cancels it. PaidPurchases decides which purchase tokens count as paid,
 * so the same finish step can end in an error or a success.
 */
package ir.cyritro.app

import android.os.Looper
import ir.cyritro.app.platform.InAppPurchaseData
import ir.cyritro.app.platform.InAppPurchaseResult
import ir.cyritro.app.platform.PlatformBilling
import ir.cyritro.stubs.MyketStore
import ir.cyritro.stubs.PaidPurchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Myket billing through PlatformBilling, with MainActivity as the host that hands it the store's results. */
@RunWith(RobolectricTestRunner::class)
class BillingTest {
    @get:Rule
    val host = AppHost()

    private lateinit var activity: MainActivity

    @Before
    fun open() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Makes up to 200 tries: each idles the main looper, returns the first non-null read, and
     * otherwise sleeps 10 ms. An answer must therefore come within about two seconds of sleeping.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer from billing")
    }

    private fun setUp(): Pair<Boolean, String> {
        var setup: Pair<Boolean, String>? = null
        PlatformBilling.initialize { ok, message -> setup = ok to message }
        return await { setup }
    }

    private fun buy(sku: String, payload: String, end: () -> Unit): InAppPurchaseResult {
        var result: InAppPurchaseResult? = null
        PlatformBilling.launchPurchase(sku, payload) { result = it }
        // end runs only once the stub reports a pending purchase token, that is, after the launch
        // has reached the store.
        await { MyketStore.pendingPurchaseToken() }
        end()
        return await { result }
    }

    @Test
    fun withoutTheStoreSetupReportsBillingUnsupported() {
        // MyketStore.install was not called in this test, so setup reports failure and the support
        // and market checks are both false.
        assertFalse(setUp().first)
        assertFalse(PlatformBilling.isSupported())
        assertFalse(PlatformBilling.isMarketInstalled())
    }

    @Test
    fun aPurchaseEndsUnpaidUnlessTheTestPaidForIt() {
        MyketStore.install()
        assertTrue(setUp().first)
        assertTrue(PlatformBilling.isSupported() && PlatformBilling.isMarketInstalled())
        var owned: List<InAppPurchaseData>? = null
        PlatformBilling.queryPurchases { owned = it }
        assertEquals(emptyList<InAppPurchaseData>(), await { owned })

        val unpaid = buy("course1", "reg_1_member_1") { MyketStore.finishPurchase(activity) }
        assertTrue(unpaid is InAppPurchaseResult.Error)
        assertEquals(InAppPurchaseResult.UserCancelled, buy("course1", "reg_1_member_1") { MyketStore.cancelPurchase(activity) })

        // Reads the token the next purchase will receive, so it can be marked paid before that
        // purchase is made.
        val token = MyketStore.nextPurchaseToken()
        PaidPurchases.markPaid(token)
        val paid = buy("plan2", "sub_5_member_1") { MyketStore.finishPurchase(activity) }
        paid as InAppPurchaseResult.Success
        assertEquals(token, paid.purchase.token)
        assertEquals("sub_5_member_1", paid.purchase.developerPayload)

        var consumed: Boolean? = null
        PlatformBilling.consumePurchase(token) { ok, _ -> consumed = ok }
        assertTrue(await { consumed })
        // The reset makes await wait for the second callback, instead of returning the first
        // call's true at once.
        consumed = null
        PlatformBilling.consumePurchase(token) { ok, _ -> consumed = ok }
        // A token that was already consumed is refused the second time.
        assertFalse(await { consumed })
    }
}
