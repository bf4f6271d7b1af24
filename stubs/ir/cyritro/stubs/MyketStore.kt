// Stand-in for the Myket store app (package ir.mservices.market) on the device, which can't be had here: its
// in-app billing service (IAB version 3, interface com.android.vending.billing.IInAppBillingService, bound with
// the action ir.mservices.market.InAppBillingService.BIND) and its purchase screen, under Robolectric.
// It takes no money: billing is supported, nothing is owned, and a purchase ends unpaid or cancelled. Only a
// purchase whose token the test itself marked paid (PaidPurchases.markPaid) comes back as a purchase with that
// token, is then owned, and can be consumed. Until install() nothing serves the action, so the app's setup
// reports billing unsupported.
package ir.cyritro.stubs

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object MyketStore {
    const val PACKAGE = "ir.mservices.market"
    const val BIND_ACTION = "ir.mservices.market.InAppBillingService.BIND"

    private const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
    private const val PURCHASE_ACTION = "ir.mservices.market.action.PURCHASE"

    private class Purchase(val packageName: String, val sku: String, val payload: String, val token: String) {
        val json: String = JSONObject()
            .put("orderId", "order-$token")
            .put("packageName", packageName)
            .put("productId", sku)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("developerPayload", payload)
            .put("purchaseToken", token)
            .toString()
    }

    private val lock = Any()

    /** Numbers the tokens; never reset, so a token is never given twice in one run. */
    private var issued = 0
    private var pending: Purchase? = null
    private val owned = LinkedHashMap<String, Purchase>()

    /**
     * Puts the store on the device: the Myket package is installed and its billing service answers
     * the bind. Starts with nothing owned and no purchase open. Call it before the app sets billing
     * up (before MainActivity is created).
     */
    fun install() {
        synchronized(lock) {
            pending = null
            owned.clear()
        }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = PACKAGE
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
        })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(BIND_ACTION).setPackage(PACKAGE),
            ComponentName(PACKAGE, "$PACKAGE.InAppBillingService"),
            BillingService(),
        )
    }

    /** The token the next purchase will carry; a test pays for it with PaidPurchases.markPaid(token). */
    fun nextPurchaseToken(): String = synchronized(lock) { "myket-token-${issued + 1}" }

    /** The token of the purchase whose screen is open, or null. */
    fun pendingPurchaseToken(): String? = synchronized(lock) { pending?.token }

    /**
     * The open purchase screen closes after payment. If the test marked its token paid, the app gets
     * the purchase with that token and owns it; otherwise the payment did not go through (code 6).
     */
    fun finishPurchase(activity: Activity) {
        val purchase = synchronized(lock) { pending!!.also { pending = null } }
        val data = Intent()
        if (PaidPurchases.isPaid(purchase.token)) {
            synchronized(lock) { owned[purchase.token] = purchase }
            // The real store signs INAPP_PURCHASE_DATA with the app's key and sends that
            // signature. This stub always sends an empty string, both here and in
            // INAPP_DATA_SIGNATURE_LIST.
            data.putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.json)
                .putExtra("INAPP_DATA_SIGNATURE", "")
        } else {
            data.putExtra("RESPONSE_CODE", 6)
        }
        answer(activity, Activity.RESULT_OK, data)
    }

    /** The user backs out of the open purchase screen. */
    fun cancelPurchase(activity: Activity) {
        synchronized(lock) { pending = null }
        answer(activity, Activity.RESULT_CANCELED, Intent().putExtra("RESPONSE_CODE", 1))
    }

    /** Returns the screen's result to the activity that started it, with the request code it used. */
    private fun answer(activity: Activity, resultCode: Int, data: Intent) {
        val request = shadowOf(activity).lastIntentSenderRequest!!
        shadowOf(activity).internalCallDispatchActivityResult(null, request.requestCode, resultCode, data)
    }

    /** The billing service's binder, read and answered in the IAB v3 wire form. */
    private class BillingService : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply!!.writeString(DESCRIPTOR)
                return true
            }
            if (code !in IBinder.FIRST_CALL_TRANSACTION..IBinder.FIRST_CALL_TRANSACTION + 4) {
                return super.onTransact(code, data, reply, flags)
            }
            data.enforceInterface(DESCRIPTOR)
            val apiVersion = data.readInt()
            val packageName = data.readString()!!
            // Arguments after these two, in order: isBillingSupported(type), getSkuDetails(type, skus),
            // getBuyIntent(sku, type, payload), getPurchases(type, continuationToken), consumePurchase(token).
            val sku = if (code == IBinder.FIRST_CALL_TRANSACTION + 2) data.readString()!! else ""
            val type = if (code == IBinder.FIRST_CALL_TRANSACTION + 4) "inapp" else data.readString()
            val supported = apiVersion >= 3 && type == "inapp"
            reply!!.writeNoException()
            when (code - IBinder.FIRST_CALL_TRANSACTION) {
                0 -> reply.writeInt(if (supported) 0 else 3)
                1 -> {
                    // The store's catalogue is not known here: no product has details.
                    writeBundle(reply, Bundle().apply {
                        putInt("RESPONSE_CODE", if (supported) 0 else 3)
                        putStringArrayList("DETAILS_LIST", arrayListOf())
                    })
                }
                2 -> {
                    val payload = data.readString() ?: ""
                    writeBundle(reply, if (supported) buyIntent(packageName, sku, payload) else code(3))
                }
                // One page holds every owned purchase, so there is no continuation token.
                3 -> writeBundle(reply, if (supported) ownedBy(packageName) else code(3))
                else -> reply.writeInt(consume(packageName, data.readString()!!))
            }
            return true
        }

        private fun writeBundle(reply: Parcel, bundle: Bundle) {
            reply.writeInt(1)
            bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE)
        }

        private fun code(response: Int) = Bundle().apply { putInt("RESPONSE_CODE", response) }

        /** Opens a purchase of [sku]; a product still owned (not consumed) can't be bought again (7). */
        private fun buyIntent(packageName: String, sku: String, payload: String): Bundle = synchronized(lock) {
            if (owned.values.any { it.packageName == packageName && it.sku == sku }) return code(7)
            issued++
            val purchase = Purchase(packageName, sku, payload, "myket-token-$issued")
            pending = purchase
            val screen = Intent(PURCHASE_ACTION).setPackage(PACKAGE).putExtra("token", purchase.token)
            val pendingIntent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), issued, screen, PendingIntent.FLAG_IMMUTABLE)
            code(0).apply { putParcelable("BUY_INTENT", pendingIntent) }
        }

        private fun ownedBy(packageName: String): Bundle = synchronized(lock) {
            val mine = owned.values.filter { it.packageName == packageName }
            code(0).apply {
                putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(mine.map { it.sku }))
                putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(mine.map { it.json }))
                putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(mine.map { "" }))
            }
        }

        /** 0 when [token] is owned by [packageName] (it is owned no more), else 8 (not owned). */
        private fun consume(packageName: String, token: String): Int = synchronized(lock) {
            if (owned[token]?.packageName != packageName) return 8
            owned.remove(token)
            0
        }
    }
}
