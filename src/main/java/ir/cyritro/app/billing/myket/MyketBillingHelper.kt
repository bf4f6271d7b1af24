package ir.cyritro.app.billing.myket

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Myket Billing Helper for Android
 *
 * Provides easy access to Myket in-app billing functionality.
 * Usage:
 * ```kotlin
 * val helper = MyketBillingHelper(context)
 *
 * helper.startSetup(object : MyketBillingHelper.OnIabSetupFinishedListener {
 *     override fun onIabSetupFinished(result: MyketResult) {
 *         if (result.isSuccess) {
 *             // Ready to use
 *         }
 *     }
 * })
 * ```
 *
 * @constructor Create Myket billing helper with the provided context
 */
class MyketBillingHelper(context: Context, publicKey: String = "YOUR_MYKET_PUBLIC_KEY") {

    /**
     * Every public method delegates to this single client, so the helper holds no state of its
     * own.
     */
    private val client = MyketBillingClient(context, publicKey)

    /**
     * Start setup of the billing client
     * @param listener Callback when setup is finished
     */
    fun startSetup(listener: OnIabSetupFinishedListener) {
        client.startSetup { result ->
            listener.onIabSetupFinished(result)
        }
    }

    /**
     * Callback listener for setup result
     */
    interface OnIabSetupFinishedListener {
        fun onIabSetupFinished(result: MyketResult)
    }

    /**
     * Initiate product purchase flow
     * @param activity Activity that starts purchase flow
     * @param sku Product SKU to buy
     * @param listener Purchase result callback
     * @param extraData Developer-specified string passed to the purchase
     * @param requestCode Request code for the purchase activity
     */
    fun launchPurchaseFlow(activity: Activity, sku: String, listener: OnIabPurchaseFinishedListener, extraData: String = "", requestCode: Int = 10001) {
        // extraData and requestCode are handed to the client unchanged; the client's two-argument
        // callback is adapted to the listener interface.
        client.launchPurchaseFlow(activity, sku, extraData, requestCode) { result, purchase ->
            listener.onIabPurchaseFinished(result, purchase)
        }
    }

    /**
     * Callback listener for purchase result
     */
    interface OnIabPurchaseFinishedListener {
        fun onIabPurchaseFinished(result: MyketResult, purchase: MyketPurchase?)
    }

    /**
     * Query the inventory asynchronously
     * @param querySkuDetails Whether to query SKU details
     * @param moreSkus Additional SKUs to query, or null for none
     * @param listener Listener to get inventory result
     */
    fun queryInventoryAsync(querySkuDetails: Boolean, moreSkus: List<String>?, listener: QueryInventoryFinishedListener) {
        // A null moreSkus is turned into an empty list, so the client never receives null.
        client.queryInventoryAsync(querySkuDetails, moreSkus ?: emptyList()) { result, inventory ->
            listener.onQueryInventoryFinished(result, inventory)
        }
    }

    /**
     * Callback listener for inventory query result
     */
    interface QueryInventoryFinishedListener {
        fun onQueryInventoryFinished(result: MyketResult, inventory: MyketInventory?)
    }

    /**
     * Consume a purchase asynchronously
     * @param purchase Purchase to consume
     * @param listener Listener to get result
     */
    fun consumeAsync(purchase: MyketPurchase, listener: OnConsumeFinishedListener) {
        // The client reports the purchase first and the result second, and this order is kept. It
        // is the reverse of the purchase-flow callback, which puts the result first.
        client.consumeAsync(purchase) { purchaseInfo, result ->
            listener.onConsumeFinished(purchaseInfo, result)
        }
    }

    /**
     * Callback listener for consume result
     */
    interface OnConsumeFinishedListener {
        fun onConsumeFinished(purchase: MyketPurchase?, result: MyketResult)
    }

    /**
     * Dispose the billing client
     */
    fun dispose() {
        // Has the same effect as disposeWhenFinished(); both call client.dispose() directly.
        client.dispose()
    }

    /**
     * Handle activity result for purchase flow
     * @param requestCode The request code
     * @param resultCode The result code
     * @param data The intent data
     * @return true if the result was handled
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The client's answer is returned unchanged. On false, the caller should pass the result
        // on to its own handling.
        return client.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Dispose the client when fully finished
     * Alias for dispose()
     */
    fun disposeWhenFinished() {
        client.dispose()
    }

    /**
     * Enable or disable debug logging
     * @param enable Enable debug logging
     */
    fun enableDebugLogging(enable: Boolean) {
        client.enableDebugLogging(enable)
    }
}
