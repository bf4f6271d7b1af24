/*
 * Wraps the Myket billing client in a callback API. initialize creates the client and binds it.
 * queryPurchases and launchPurchase then fill an in-memory map by token, which consumePurchase
 * reads. Every member except isMarketInstalled reads client, which throws
 * UninitializedPropertyAccessException until initialize has run. Work launched here runs on the
 * main dispatcher.
 */
package ir.cyritro.app.platform

import android.content.pm.PackageManager
import ir.cyritro.app.billing.myket.MyketBillingClient
import ir.cyritro.app.billing.myket.MyketConfig
import ir.cyritro.app.billing.myket.MyketException
import ir.cyritro.app.billing.myket.MyketPurchase
import ir.cyritro.app.billing.myket.MyketResult
import ir.cyritro.app.billing.myket.launchPurchaseFlow
import ir.cyritro.app.billing.myket.queryInventory
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * In-app billing of this build: Myket's, through [MyketBillingClient]. MainActivity sets it up at
 * start and hands the store's activity results to [client]; the purchase screens buy through
 * [launchPurchase] and, once the server has checked the token, [consumePurchase] it.
 */
object PlatformBilling {
    /** Request code of the store's purchase screen. */
    private const val PURCHASE_REQUEST_CODE = 10001

    /**
     * A main-dispatcher scope that lives as long as this object; it runs the suspending billing
     * calls and their result callbacks.
     */
    private val scope = MainScope()

    /** Purchases seen by [queryPurchases] and [launchPurchase], by token, for [consumePurchase]. */
    private val purchases = HashMap<String, MyketPurchase>()

    /** Made anew by each [initialize] for the app context of that start. */
    lateinit var client: MyketBillingClient
        /**
         * Only this object assigns the client; others may only read it.
         */
        private set

    /** Binds the store's billing service; [onResult] gets whether in-app billing is supported. */
    fun initialize(onResult: (Boolean, String) -> Unit) {
        // Each call builds a new client, so isSupported reflects the latest setup only.
        client = MyketBillingClient(AndroidAppContext.appContext, MyketConfig.PUBLIC_KEY)
        client.startSetup { result ->
            onResult(result.isSuccess, result.message)
        }
    }

    /** The purchases the store holds for this app; an empty list when it could not be read. */
    fun queryPurchases(onResult: (List<InAppPurchaseData>) -> Unit) {
        scope.launch {
            // A failed query becomes an empty list through getOrNull and orEmpty, so onResult
            // never sees an error.
            val owned = client.queryInventory(false).getOrNull()?.allPurchases.orEmpty()
            // Keyed by token; a repeated token replaces the earlier entry.
            owned.forEach { purchases[it.token] = it }
            onResult(owned.map { it.toPurchaseData() })
        }
    }

    /** True once setup found in-app billing supported. */
    fun isSupported(): Boolean = client.isSetupDone

    /**
     * Asks the package manager for the store's package; NameNotFoundException means it is not
     * installed.
     */
    fun isMarketInstalled(): Boolean = try {
        AndroidAppContext.appContext.packageManager.getPackageInfo(MyketConfig.MARKET_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Opens the store's purchase screen for [sku] from the activity on screen. The store's codes
     * for a user who backed out (1, and the client's -1005) end as [InAppPurchaseResult.UserCancelled].
     */
    fun launchPurchase(sku: String, payload: String, onResult: (InAppPurchaseResult) -> Unit) {
        // Without an activity on screen the store cannot open its screen, so an Error with a null
        // code is reported and nothing launches.
        val activity = AndroidAppContext.currentActivity
            ?: return onResult(InAppPurchaseResult.Error(null, "صفحه‌ای برای باز کردن پرداخت مایکت باز نیست"))
        scope.launch {
            client.launchPurchaseFlow(activity, sku, payload, PURCHASE_REQUEST_CODE)
                .onSuccess {
                    // Remembered here so the purchase can be consumed once the server has checked
                    // it.
                    purchases[it.token] = it
                    onResult(InAppPurchaseResult.Success(it.toPurchaseData()))
                }
                .onFailure {
                    // A failure that is not a MyketException is mapped to code -1008 with the
                    // failure's message.
                    val result = (it as? MyketException)?.result ?: MyketResult.error(-1008, it.message)
                    // Code 1 or -1005 gives UserCancelled. Any other code, for example -1008,
                    // gives Error(-1008, message).
                    if (result.responseCode == 1 || result.responseCode == -1005) {
                        onResult(InAppPurchaseResult.UserCancelled)
                    } else {
                        onResult(InAppPurchaseResult.Error(result.responseCode, result.message))
                    }
                }
        }
    }

    /** Consumes the purchase with [token]; a token this run has not seen gets code 8 (not owned). */
    fun consumePurchase(token: String, onResult: (Boolean, String) -> Unit) {
        // Only tokens in the map can be consumed. After a restart the map stays empty until
        // queryPurchases or launchPurchase refills it.
        val purchase = purchases[token]
            ?: return onResult(false, MyketResult.error(8).message)
        client.consumeAsync(purchase) { _, result ->
            if (result.isSuccess) purchases.remove(token)
            onResult(result.isSuccess, result.message)
        }
    }

    /**
     * Copies the store's purchase fields into InAppPurchaseData in its constructor order.
     */
    private fun MyketPurchase.toPurchaseData() =
        InAppPurchaseData(sku, orderId, token, originalJson, signature, developerPayload)
}
