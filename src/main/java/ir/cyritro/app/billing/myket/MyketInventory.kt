/*
 * Keeps the purchases and product details a store query returned, each in an insertion-ordered map
 * keyed by product id.
 */
package ir.cyritro.app.billing.myket

/**
 * What the store reported for this app: the purchases it owns, and the details of the products
 * that were asked for. Filled by [MyketBillingClient.queryInventoryAsync].
 */
class MyketInventory {
    private val purchases = LinkedHashMap<String, MyketPurchase>()
    private val skuDetails = LinkedHashMap<String, MyketSkuDetails>()

    /** Owned purchases in the order the store listed them. */
    val allPurchases: List<MyketPurchase>
        get() = purchases.values.toList()

    /** Null when the product was not asked for or the store has no details for it. */
    fun getSkuDetails(sku: String): MyketSkuDetails? = skuDetails[sku]

    internal fun addPurchase(purchase: MyketPurchase) {
        // A second purchase of the same product replaces the first but keeps its place in the
        // order, as LinkedHashMap does on re-insert.
        purchases[purchase.sku] = purchase
    }

    internal fun addSkuDetails(details: MyketSkuDetails) {
        skuDetails[details.sku] = details
    }
}
