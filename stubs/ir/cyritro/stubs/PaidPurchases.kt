// Stand-in for the store side of Myket billing: the record of purchase tokens that were paid.
// Nothing marks a token paid but a test's own call; the backend stand-in's app-market payment checks
// read this record and answer unpaid for any token that is not in it.
package ir.cyritro.stubs

object PaidPurchases {
    private val paid = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    /** For tests only: the store took the money for [token]. */
    fun markPaid(token: String) {
        paid.add(token)
    }

    fun isPaid(token: String?): Boolean = token != null && token in paid

    fun clear() = paid.clear()
}
