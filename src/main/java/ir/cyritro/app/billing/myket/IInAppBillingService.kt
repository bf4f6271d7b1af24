/*
 * Defines the binder contract with the store's billing service and both ends of it. A caller gets
 * an implementation from Stub.asInterface: the stub itself inside the same process, otherwise a
 * Proxy that packs each call into a Parcel and sends it through the remote binder. On the serving
 * side Stub.onTransact reads the same fields in the same order, dispatches to the abstract
 * methods, and writes the answer behind an exception marker. Proxy.call with readBundle and
 * writeBundle are the two halves of that marker-and-flag framing, so a change on one side must be
 * mirrored on the other.
 */
package ir.cyritro.app.billing.myket

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException

/**
 * The store's in-app billing service (IAB version 3), written out in the form the aidl tool gives
 * for it: the interface, its [Stub] and the stub's proxy, which calls the service in the store's
 * process through its binder. The descriptor and the order of the calls are the service's own, so
 * neither may change.
 */
interface IInAppBillingService : IInterface {

    /** 0 when the store supports this API version and item type for the package. */
    @Throws(RemoteException::class)
    fun isBillingSupported(apiVersion: Int, packageName: String, type: String): Int

    /** skusBundle holds the product ids under "ITEM_ID_LIST"; the answer has "DETAILS_LIST". */
    @Throws(RemoteException::class)
    fun getSkuDetails(apiVersion: Int, packageName: String, type: String, skusBundle: Bundle): Bundle?

    /** The answer has "RESPONSE_CODE" and, on 0, the PendingIntent of the store's purchase screen under "BUY_INTENT". */
    @Throws(RemoteException::class)
    fun getBuyIntent(apiVersion: Int, packageName: String, sku: String, type: String, developerPayload: String?): Bundle?

    /** Owned purchases, a page at a time; a non-empty "INAPP_CONTINUATION_TOKEN" asks for the next page. */
    @Throws(RemoteException::class)
    fun getPurchases(apiVersion: Int, packageName: String, type: String, continuationToken: String?): Bundle?

    /** 0 when the purchase with this token was consumed. */
    @Throws(RemoteException::class)
    fun consumePurchase(apiVersion: Int, packageName: String, purchaseToken: String): Int

    /**
     * Server side of the contract; attaching itself under DESCRIPTOR lets queryLocalInterface in
     * asInterface return this object directly when caller and service share a process.
     */
    abstract class Stub : Binder(), IInAppBillingService {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        /**
         * Every call parcel holds the interface token, then apiVersion and packageName, then the
         * method's own fields, which is exactly what the Proxy methods write.
         */
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // The framework's descriptor query is answered here without reading anything from
            // data.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply!!.writeString(DESCRIPTOR)
                return true
            }
            // Codes outside 1 to 5 (FIRST_CALL_TRANSACTION is 1) go to Binder's default handling,
            // so the when below only sees this interface's five calls.
            if (code < TRANSACTION_isBillingSupported || code > TRANSACTION_consumePurchase) {
                return super.onTransact(code, data, reply, flags)
            }
            // Throws when the caller's token is not DESCRIPTOR, so a parcel meant for another
            // interface is never read as billing arguments.
            data.enforceInterface(DESCRIPTOR)
            val apiVersion = data.readInt()
            val packageName = data.readString()!!
            when (code) {
                TRANSACTION_isBillingSupported -> {
                    val result = isBillingSupported(apiVersion, packageName, data.readString()!!)
                    reply!!.writeNoException()
                    reply.writeInt(result)
                }
                TRANSACTION_getSkuDetails -> {
                    val type = data.readString()!!
                    // A 0 flag means the caller sent no bundle; the service then gets an empty one
                    // rather than null, matching its non-null parameter.
                    val skus = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else Bundle()
                    writeBundle(reply!!, getSkuDetails(apiVersion, packageName, type, skus))
                }
                TRANSACTION_getBuyIntent -> {
                    val sku = data.readString()!!
                    val type = data.readString()!!
                    // developerPayload is read last and may come back null, since the Proxy may
                    // write a null string.
                    writeBundle(reply!!, getBuyIntent(apiVersion, packageName, sku, type, data.readString()))
                }
                TRANSACTION_getPurchases -> {
                    val type = data.readString()!!
                    writeBundle(reply!!, getPurchases(apiVersion, packageName, type, data.readString()))
                }
                else -> {
                    val result = consumePurchase(apiVersion, packageName, data.readString()!!)
                    reply!!.writeNoException()
                    reply.writeInt(result)
                }
            }
            return true
        }

        /**
         * The no-exception marker comes first so the Proxy's readException passes; then 1 and the
         * bundle, or 0 for null, which readBundle turns back into null.
         */
        private fun writeBundle(reply: Parcel, bundle: Bundle?) {
            reply.writeNoException()
            if (bundle != null) {
                reply.writeInt(1)
                bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE)
            } else {
                reply.writeInt(0)
            }
        }

        /** Calls the service behind [remote], which lives in the store's process. */
        private class Proxy(private val remote: IBinder) : IInAppBillingService {
            override fun asBinder(): IBinder = remote

            override fun isBillingSupported(apiVersion: Int, packageName: String, type: String): Int =
                call(TRANSACTION_isBillingSupported, { it.writeInt(apiVersion); it.writeString(packageName); it.writeString(type) }) { it.readInt() }

            override fun getSkuDetails(apiVersion: Int, packageName: String, type: String, skusBundle: Bundle): Bundle? =
                call(TRANSACTION_getSkuDetails, {
                    it.writeInt(apiVersion)
                    it.writeString(packageName)
                    it.writeString(type)
                    // This 1 is the present-flag that onTransact checks before reading the bundle;
                    // skusBundle is non-null, so the flag is always 1.
                    it.writeInt(1)
                    skusBundle.writeToParcel(it, 0)
                }, ::readBundle)

            override fun getBuyIntent(apiVersion: Int, packageName: String, sku: String, type: String, developerPayload: String?): Bundle? =
                call(TRANSACTION_getBuyIntent, {
                    it.writeInt(apiVersion)
                    it.writeString(packageName)
                    it.writeString(sku)
                    it.writeString(type)
                    it.writeString(developerPayload)
                }, ::readBundle)

            override fun getPurchases(apiVersion: Int, packageName: String, type: String, continuationToken: String?): Bundle? =
                call(TRANSACTION_getPurchases, {
                    it.writeInt(apiVersion)
                    it.writeString(packageName)
                    it.writeString(type)
                    it.writeString(continuationToken)
                }, ::readBundle)

            override fun consumePurchase(apiVersion: Int, packageName: String, purchaseToken: String): Int =
                call(TRANSACTION_consumePurchase, { it.writeInt(apiVersion); it.writeString(packageName); it.writeString(purchaseToken) }) { it.readInt() }

            /** Writes the arguments after the descriptor, transacts, and reads the answer after the exception marker. */
            private fun <T> call(code: Int, write: (Parcel) -> Unit, read: (Parcel) -> T): T {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    write(data)
                    // Flags 0 make this a two-way call, so transact returns only after the service
                    // has filled reply.
                    remote.transact(code, data, reply, 0)
                    // Rethrows an exception the service side wrote into reply, before any answer
                    // is read.
                    reply.readException()
                    return read(reply)
                } finally {
                    // Both parcels are recycled even when transact or readException throws,
                    // returning them to the pool for later calls.
                    reply.recycle()
                    data.recycle()
                }
            }

            private fun readBundle(reply: Parcel): Bundle? =
                if (reply.readInt() != 0) Bundle.CREATOR.createFromParcel(reply) else null
        }

        companion object {
            const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"

            /**
             * Each code must match the service's numbering one to one: isBillingSupported is 1 and
             * consumePurchase is 5.
             */
            const val TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION + 0
            const val TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1
            const val TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2
            const val TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3
            const val TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 4

            /**
             * The service behind [obj]: the object itself when it lives in this process, else a
             * proxy to it. Null for a null binder.
             */
            @JvmStatic
            fun asInterface(obj: IBinder?): IInAppBillingService? {
                if (obj == null) return null
                val local = obj.queryLocalInterface(DESCRIPTOR)
                // The type check also covers a local object registered under this descriptor that
                // is some other type; that case falls through to a Proxy.
                if (local is IInAppBillingService) return local
                return Proxy(obj)
            }
        }
    }
}
