/*
 * Holds the constants every billing call is built from and turns response codes into display text.
 * MyketBillingClient uses the package, action, API version and item type in every bind and
 * request, and getResponseDescription maps any code to a message.
 */
package ir.cyritro.app.billing.myket

/**
 * Fixed values of Myket's in-app billing and the descriptions of its response codes.
 */
object MyketConfig {
    /** Package of the Myket store app, which serves the billing service. */
    const val MARKET_PACKAGE = "ir.mservices.market"

    /** Action the store's billing service is bound with; the intent is limited to [MARKET_PACKAGE]. */
    const val BILLING_SERVICE_ACTION = "ir.mservices.market.InAppBillingService.BIND"

    /** The in-app billing API version every call is made with. */
    const val API_VERSION = 3

    /** Products are bought as in-app items. */
    const val ITEM_TYPE_INAPP = "inapp"

    /**
     * The app's key from Myket's developer panel. Purchases are checked by the server
     * (AppMarketCheck... with the purchase token), so the client only carries it.
     */
    const val PUBLIC_KEY = "YOUR_MYKET_PUBLIC_KEY"

    /**
     * Codes 0 to 8 come from the store; codes from -1001 down are the client's own. Any other code
     * gets a general description that names it.
     */
    fun getResponseDescription(responseCode: Int): String = when (responseCode) {
        0 -> "موفق"
        1 -> "خرید توسط کاربر لغو شد"
        2 -> "سرویس مایکت در دسترس نیست"
        3 -> "پرداخت درون‌برنامه‌ای مایکت در دسترس نیست"
        4 -> "این محصول در مایکت موجود نیست"
        5 -> "درخواست پرداخت نامعتبر است"
        6 -> "خطا در پرداخت مایکت"
        7 -> "این محصول قبلاً خریداری شده است"
        8 -> "این محصول خریداری نشده است"
        -1001 -> "خطا در ارتباط با سرویس مایکت"
        -1002 -> "پاسخ نامعتبر از مایکت"
        -1004 -> "باز کردن صفحه پرداخت مایکت ممکن نشد"
        -1005 -> "خرید توسط کاربر لغو شد"
        -1006 -> "نتیجه خرید از مایکت نامشخص است"
        -1008 -> "خطای ناشناخته در خرید"
        else -> "خطای ناشناخته (کد $responseCode)"
    }
}
