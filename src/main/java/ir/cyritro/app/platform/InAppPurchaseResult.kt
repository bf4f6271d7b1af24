package ir.cyritro.app.platform

/**
 * How a purchase started with [PlatformBilling.launchPurchase] ended.
 */
sealed class InAppPurchaseResult {
    /** The store took the payment; [purchase] carries its token for the server check. */
    data class Success(val purchase: InAppPurchaseData) : InAppPurchaseResult()

    /** The user left the store's purchase screen without paying. */
    data object UserCancelled : InAppPurchaseResult()

    /** [code] is the store's or the client's response code; null when the purchase never reached the store. */
    data class Error(val code: Int?, val message: String) : InAppPurchaseResult()
}
