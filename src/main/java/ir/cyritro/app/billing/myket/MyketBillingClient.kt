/*
 * Drives the app's side of store billing over the binder contract. startSetup binds the service
 * and, once connected or once binding fails, runs the support check on a background coroutine
 * scope; the other calls read billingService at call time, so each answers 6 while it is null. A
 * purchase stores its callback and request code, opens the store's PendingIntent, and is finished
 * only when the host activity forwards its result to handleActivityResult. Inventory and consume
 * calls run on the IO scope and switch to the main dispatcher before calling back, and dispose
 * undoes the binding and clears all purchase state.
 */
package ir.cyritro.app.billing.myket

import android.app.Activity
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * The app's client for Myket in-app billing. It binds the Myket app's billing service
 * ([MyketConfig.BILLING_SERVICE_ACTION] in [MyketConfig.MARKET_PACKAGE]) and talks to it through
 * [IInAppBillingService].
 *
 * Calls that wait on the service run off the main thread; every callback is delivered on the main
 * thread. One purchase runs at a time: its callback stays in [activePurchaseCallback] until the
 * store's purchase screen answers through [handleActivityResult].
 */
class MyketBillingClient(context: Context, val publicKey: String) {

    /**
     * The application context outlives any activity, so binding and unbinding through it does not
     * tie the service to one screen.
     */
    val appContext: Context = context.applicationContext

    /** The bound service, or null while it is not connected. */
    var billingService: IInAppBillingService? = null

    /** True once the store answered that in-app billing is supported. */
    var isSetupDone = false

    /**
     * Non-null only while a purchase awaits its result; handleActivityResult ignores results while
     * it is null.
     */
    var activePurchaseCallback: ((MyketResult, MyketPurchase?) -> Unit)? = null

    /** Set by the suspend form of [launchPurchaseFlow], which waits on it. */
    var activePurchaseDeferred: CompletableDeferred<MyketPurchase>? = null

    /** Request code of the purchase screen that was started; other results are not ours. */
    private var activeRequestCode = -1

    private var serviceConnection: ServiceConnection? = null

    private var debugLogging = false

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later setup,
     * inventory and consume calls can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun enableDebugLogging(enable: Boolean) {
        debugLogging = enable
    }

    fun logDebug(message: String) {
        if (debugLogging) Log.d(TAG, message)
    }

    fun logError(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }

    /**
     * Binds the store's billing service, then asks it whether in-app billing is supported. When
     * the service can't be bound the check runs without it, which reports code 6.
     */
    fun startSetup(onFinished: (MyketResult) -> Unit) {
        logDebug("Starting in-app billing setup.")
        // ServiceConnection callbacks arrive on the main thread, so the support check is moved
        // onto the scope rather than making a blocking binder call there.
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                logDebug("Billing service connected.")
                billingService = IInAppBillingService.Stub.asInterface(service)
                scope.launch { checkBillingSupported(onFinished) }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                logDebug("Billing service disconnected.")
                billingService = null
                // Setup is marked undone together with the service, so the two are cleared at the
                // same moment.
                isSetupDone = false
            }
        }
        // Kept even when binding fails, so dispose may try to unbind a connection that never
        // bound; its IllegalArgumentException catch covers that.
        serviceConnection = connection
        val serviceIntent = Intent(MyketConfig.BILLING_SERVICE_ACTION).setPackage(MyketConfig.MARKET_PACKAGE)
        val bound = try {
            // A false return or a SecurityException both mean no connection will arrive, so the
            // fallback below is the only path left to onFinished.
            appContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            logError("Not allowed to bind the Myket billing service", e)
            false
        }
        if (!bound) {
            logDebug("Myket billing service is not available.")
            scope.launch { checkBillingSupported(onFinished) }
        }
    }

    /**
     * Asks the store for a buy intent and opens its purchase screen. The result comes back through
     * [handleActivityResult] with [requestCode]; failures before that reach [onFinished] at once.
     */
    fun launchPurchaseFlow(
        activity: Activity,
        sku: String,
        developerPayload: String?,
        requestCode: Int,
        onFinished: (MyketResult, MyketPurchase?) -> Unit
    ) {
        // Stored before any store call, so a result arriving later through handleActivityResult
        // matches this request code and callback.
        activePurchaseCallback = onFinished
        activeRequestCode = requestCode
        try {
            logDebug("Constructing buy intent for $sku")
            val buyIntentBundle = billingService?.getBuyIntent(
                MyketConfig.API_VERSION,
                appContext.packageName,
                sku,
                MyketConfig.ITEM_TYPE_INAPP,
                developerPayload
            )
            // Without the service, code 6 stands for the answer, as in the setup check.
            val response = if (buyIntentBundle == null) 6 else responseCodeOf(buyIntentBundle)
            if (response != 0) {
                logError("Unable to buy $sku, response: $response")
                failPurchaseWithResponse(response)
                return
            }
            @Suppress("DEPRECATION")
            val pendingIntent = buyIntentBundle!!.getParcelable<PendingIntent>(RESPONSE_BUY_INTENT)
            if (pendingIntent == null) {
                failPurchaseNoIntent()
                return
            }
            logDebug("Launching buy intent for $sku. Request code: $requestCode")
            startPurchaseIntent(activity, pendingIntent, requestCode)
        } catch (e: Exception) {
            logError("Remote exception while launching purchase flow for $sku", e)
            failPurchaseWithException(e)
        }
    }

    /**
     * Takes the store's answer to the purchase screen started with the active request code and
     * finishes the active purchase with it. False for any other request, which the caller handles.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // A result for another request, or one arriving while no purchase waits, returns false
        // untouched.
        if (requestCode != activeRequestCode || activePurchaseCallback == null) return false
        // Reset at once so a second delivery of the same result returns false instead of finishing
        // the purchase twice.
        activeRequestCode = -1
        if (data == null) {
            logError("Null data in purchase result")
            failPurchaseWithResponse(-1002)
            return true
        }
        // Missing extras give code 0, so a RESULT_OK with no extras still goes on to look for
        // purchase data.
        val response = responseCodeOf(data.extras)
        // Outcomes map to codes: OK with 0 parses the purchase, OK with a store code passes that
        // code on, a cancel gives -1005 whatever the store said, and any other result gives -1006.
        if (resultCode == Activity.RESULT_OK && response == 0) {
            val purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA)
            // A missing signature becomes an empty string, and the purchase is still accepted.
            val signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE) ?: ""
            if (purchaseData == null) {
                logError("Purchase result has no purchase data")
                failPurchaseWithResponse(-1008)
                return true
            }
            try {
                val purchase = MyketPurchase.fromJson(MyketConfig.ITEM_TYPE_INAPP, purchaseData, signature)
                logDebug("Purchase successful: ${purchase.sku}")
                // The callback is read before clearActivePurchase nulls it and invoked last, so it
                // may start another purchase with fresh state.
                val callback = activePurchaseCallback
                clearActivePurchase()
                callback?.invoke(MyketResult.ok("خرید با موفقیت انجام شد"), purchase)
            } catch (e: JSONException) {
                logError("Failed to parse purchase data", e)
                failPurchaseWithException(e)
            }
        } else if (resultCode == Activity.RESULT_OK) {
            logError("Purchase failed, response: $response")
            failPurchaseWithResponse(response)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            logDebug("Purchase canceled, response: $response")
            failPurchaseWithResponse(-1005)
        } else {
            logError("Unknown purchase result code: $resultCode, response: $response")
            failPurchaseWithResponse(-1006)
        }
        return true
    }

    fun clearActivePurchase() {
        activePurchaseCallback = null
        activePurchaseDeferred = null
    }

    /**
     * From Android 14 the app must allow the store's PendingIntent to open the purchase screen with
     * the app's own right to start activities. Earlier versions need no options.
     */
    fun createBackgroundActivityStartOptions(): Bundle? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityOptions.makeBasic()
                .setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                .toBundle()
        } else {
            null
        }

    /**
     * Reads the owned purchases and, when [querySkuDetails] is set, the details of those products
     * and of [moreSkus].
     */
    fun queryInventoryAsync(
        querySkuDetails: Boolean,
        moreSkus: List<String>,
        onFinished: (MyketResult, MyketInventory?) -> Unit
    ) {
        // Both store queries block on binder calls, so they run on the IO scope; only the callback
        // is moved to the main thread.
        scope.launch {
            try {
                val inventory = MyketInventory()
                var response = queryPurchases(inventory)
                // Product details are asked for only when purchases were read without error, so
                // the first failing code is the one reported.
                if (response == 0 && querySkuDetails) {
                    response = querySkuDetails(inventory, moreSkus)
                }
                withContext(Dispatchers.Main) {
                    if (response == 0) {
                        notifyInventoryOk(onFinished, inventory)
                    } else {
                        notifyInventoryError(onFinished, response)
                    }
                }
            } catch (e: Exception) {
                logError("Exception while querying inventory", e)
                withContext(Dispatchers.Main) { notifyInventoryException(onFinished, e) }
            }
        }
    }

    /** Reads every page of owned in-app purchases into [inventory]. */
    private fun queryPurchases(inventory: MyketInventory): Int {
        // The first page is asked for with no token; each page's token requests the next, and a
        // null or empty one ends the loop. A first page carrying a token and a second carrying
        // none take two calls.
        var continuationToken: String? = null
        do {
            // A null service or a null answer on any page ends the read with 6; purchases from
            // earlier pages stay in the inventory.
            val ownedItems = billingService?.getPurchases(
                MyketConfig.API_VERSION,
                appContext.packageName,
                MyketConfig.ITEM_TYPE_INAPP,
                continuationToken
            ) ?: return 6
            val response = responseCodeOf(ownedItems)
            if (response != 0) {
                logError("getPurchases failed, response: $response")
                return response
            }
            val purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST).orEmpty()
            val signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST).orEmpty()
            // Signatures pair with purchase data by index; a shorter signature list leaves the
            // extra purchases with an empty signature.
            purchaseDataList.forEachIndexed { i, purchaseData ->
                val purchase = MyketPurchase.fromJson(MyketConfig.ITEM_TYPE_INAPP, purchaseData, signatureList.getOrNull(i) ?: "")
                logDebug("Owned purchase: ${purchase.sku}")
                inventory.addPurchase(purchase)
            }
            continuationToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN)
        } while (!continuationToken.isNullOrEmpty())
        return 0
    }

    /** Reads the details of the owned products and of [moreSkus], twenty per call. */
    private fun querySkuDetails(inventory: MyketInventory, moreSkus: List<String>): Int {
        // Owned products come first, then moreSkus, with repeats dropped. Forty-five distinct ids
        // make batches of 20, 20 and 5, so three calls; no ids make no call and the result is 0.
        val skus = (inventory.allPurchases.map { it.sku } + moreSkus).distinct()
        for (batch in skus.chunked(20)) {
            val query = Bundle()
            // putStringArrayList takes an ArrayList, so each batch is copied into one.
            query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, ArrayList(batch))
            val skuDetails = billingService?.getSkuDetails(
                MyketConfig.API_VERSION,
                appContext.packageName,
                MyketConfig.ITEM_TYPE_INAPP,
                query
            ) ?: return 6
            val response = responseCodeOf(skuDetails)
            if (response != 0) {
                logError("getSkuDetails failed, response: $response")
                return response
            }
            // A details entry for a product already present replaces the earlier one in the
            // inventory.
            skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST).orEmpty().forEach {
                inventory.addSkuDetails(MyketSkuDetails.fromJson(MyketConfig.ITEM_TYPE_INAPP, it))
            }
        }
        return 0
    }

    /** Tells the store that [purchase] was used up, so the product can be bought again. */
    fun consumeAsync(purchase: MyketPurchase, onFinished: (MyketPurchase?, MyketResult) -> Unit) {
        scope.launch {
            // The token is read once so the log, the store call and the error report all use the
            // same value.
            val token = purchase.token
            try {
                logDebug("Consuming sku: ${purchase.sku}, token: $token")
                // With no service bound the consume answers 6 without calling the store.
                val response = billingService?.consumePurchase(MyketConfig.API_VERSION, appContext.packageName, token) ?: 6
                withContext(Dispatchers.Main) { reportConsumeResult(response, token, onFinished, purchase) }
            } catch (e: Exception) {
                logError("Remote exception while consuming $token", e)
                withContext(Dispatchers.Main) { reportConsumeError(onFinished, purchase, e) }
            }
        }
    }

    /** Unbinds the service. A later [startSetup] binds it again. */
    fun dispose() {
        logDebug("Disposing.")
        serviceConnection?.let {
            try {
                appContext.unbindService(it)
            } catch (e: IllegalArgumentException) {
                logError("Billing service was not bound", e)
            }
        }
        serviceConnection = null
        billingService = null
        isSetupDone = false
        activeRequestCode = -1
        clearActivePurchase()
    }

    /** RESPONSE_CODE of a store answer: missing means 0, and it may come as an Int or a Long. */
    @Suppress("DEPRECATION")
    private fun responseCodeOf(bundle: Bundle?): Int = when (val code = bundle?.get(RESPONSE_CODE)) {
        // For example a Long 7 yields 7, a String yields -1002, and a null bundle, like missing
        // extras, yields 0.
        null -> 0
        is Int -> code
        is Long -> code.toInt()
        else -> -1002
    }

    /**
     * Bundle keys of the store's requests and answers; they must match the keys the service reads
     * and writes.
     */
    private companion object {
        const val TAG = "MyketBilling"
        const val RESPONSE_CODE = "RESPONSE_CODE"
        const val RESPONSE_BUY_INTENT = "BUY_INTENT"
        const val RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA"
        const val RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE"
        const val RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST"
        const val RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST"
        const val INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN"
        const val RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST"
        const val GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST"
    }
}
