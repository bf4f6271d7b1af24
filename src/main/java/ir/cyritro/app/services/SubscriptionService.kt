/*
 * Wraps the subscription-plan endpoints of Api as suspend calls. Each call returns a ServiceResult
 * holding a success flag, optional JSON data and a Persian message. Every call catches
 * ApiNetworkException and turns it into a failed result, so network errors never reach the caller
 * as exceptions. On an unsuccessful response, the server's "Message" field is used when present,
 * otherwise a fixed fallback. Purchasing and confirming a market payment check for a stored user
 * token before any request is sent.
 */
package ir.cyritro.app.services

import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getLong
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.str

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

/**
 * سرویس مدیریت اشتراک‌ها
 */
object SubscriptionService {

    /**
     * Request timeout in milliseconds (10 seconds), passed to every Api call in this object.
     */
    private const val TIMEOUT = 10_000L

    suspend fun buySubscriptionPlan(
        memberId: Int,
        planId: Int,
        totalDays: Int,
        discountCode: String = "",
        purchaseToken: String = "",
        orderId: String = "",
    ): ServiceResult {
        // Only the presence of a token is checked here; with no token, no request is made.
        if (AuthService.getUserToken().isNullOrEmpty()) {
            return ServiceResult(false, null, "کاربر وارد نشده است")
        }
        return try {
            // A mutable list lets the optional fields be appended; DiscountCode is always sent,
            // even when it is the empty default.
            val pairs = mutableListOf<Pair<String, Any?>>(
                "MemberId" to memberId,
                "SubscriptionPlanId" to planId,
                "SubscriptionTotalDays" to totalDays,
                "DiscountCode" to discountCode,
            )
            // PurchaseToken and OrderId are left out of the body entirely when empty, rather than
            // sent as empty strings.
            if (purchaseToken.isNotEmpty()) pairs += "PurchaseToken" to purchaseToken
            if (orderId.isNotEmpty()) pairs += "OrderId" to orderId
            // The list is spread into jsonOf's vararg to build the request body.
            val body = jsonOf(*pairs.toTypedArray())
            val resp = Api.post("SubscriptionPlan/BuySubscriptionPlan", body, auth = true, timeoutMs = TIMEOUT)
            val root = resp.json
            // On success the whole response JSON is returned as data; on failure the data is null.
            if (resp.ok) ServiceResult(true, root, "اشتراک با موفقیت ثبت شد")
            else ServiceResult(false, null, root.str("Message") ?: "خطا در ثبت اشتراک")
        } catch (e: ApiNetworkException) {
            ServiceResult(false, null, e.errMessage("خطا در اتصال به سرور"))
        }
    }

    suspend fun getActiveSubscriptionPlan(memberId: Int): ServiceResult {
        // A memberId of 0 is treated as missing and fails without a network call; other values,
        // negatives included, are sent.
        if (memberId == 0) return ServiceResult(false, null, "شناسه کاربر موجود نیست")
        return try {
            val resp = Api.get(
                "SubscriptionPlan/GetActiveSubscriptionPlanOfMember",
                mapOf("memberId" to memberId),
                auth = true,
                timeoutMs = TIMEOUT,
            )
            // A blank body counts as "no active subscription" even when the status is ok, and the
            // parse below is skipped.
            if (resp.text.isBlank()) {
                return ServiceResult(false, null, "اشتراک فعالی یافت نشد")
            }
            val root = resp.json
            // An ok status alone is not enough: a null parsed root also falls through to the
            // failure branch.
            if (resp.ok && root != null) {
                ServiceResult(true, root, "اطلاعات اشتراک دریافت شد")
            } else {
                ServiceResult(
                    false, null,
                    root.str("Message") ?: "اشتراک فعالی یافت نشد",
                )
            }
        } catch (e: ApiNetworkException) {
            ServiceResult(false, null, e.errMessage("خطا در اتصال به سرور"))
        }
    }

    suspend fun getAllActivePlans(): ServiceResult {
        return try {
            // No auth argument is passed here, unlike the member-specific calls.
            val resp = Api.get("SubscriptionPlan/GetAllActive", timeoutMs = TIMEOUT)
            val root = resp.json
            if (resp.ok) {
                // Only the "Data" element is returned, with an empty JsonArray substituted when it
                // is absent, so callers always receive an element.
                ServiceResult(
                    true,
                    root.get("Data") ?: JsonArray(emptyList()),
                    "لیست اشتراک‌ها دریافت شد",
                )
            } else {
                ServiceResult(
                    false, null,
                    root.str("Message") ?: "خطا در دریافت اشتراک‌ها",
                )
            }
        } catch (e: ApiNetworkException) {
            ServiceResult(false, null, e.errMessage("خطا در اتصال به سرور"))
        }
    }

    suspend fun applyDiscountCode(
        planId: Int,
        code: String,
        totalDays: Int,
    ): ServiceResult {
        return try {
            // The day count is sent under the query key "timePeriod".
            val resp = Api.get(
                "SubscriptionPlan/ApplyDiscountCode",
                mapOf(
                    "subscriptionPlanId" to planId,
                    "code" to code,
                    "timePeriod" to totalDays,
                ),
                timeoutMs = TIMEOUT,
            )
            val root = resp.json
            if (resp.ok) ServiceResult(true, root, "کد تخفیف اعمال شد")
            else ServiceResult(
                false, null,
                root.str("Message") ?: "کد تخفیف معتبر نیست",
            )
        } catch (e: ApiNetworkException) {
            // Network errors here use a discount-specific fallback message instead of the generic
            // connection error.
            ServiceResult(false, null, e.errMessage("خطا در اعمال کد تخفیف"))
        }
    }

    suspend fun appMarketCheckSubscriptionPlanPayment(
        memberSubscriptionId: Int,
        token: String,
    ): ServiceResult {
        // The token is read only to confirm the user is signed in; authentication itself is left
        // to auth = true.
        val securityToken = AuthService.getUserToken()
        if (securityToken.isNullOrEmpty()) {
            return ServiceResult(false, null, "کاربر وارد نشده است")
        }
        return try {
            // The same market token is sent under both the "Token" and "PurchaseToken" keys.
            val body = jsonOf(
                "MemberSubscriptionId" to memberSubscriptionId,
                "Token" to token,
                "PurchaseToken" to token,
            )
            val resp = Api.post(
                "SubscriptionPlan/AppMarketCheckSubscriptionPlanPayment",
                body,
                auth = true,
                timeoutMs = TIMEOUT,
            )
            val root = resp.json
            // On success the server's Message is preferred over the fixed success text.
            if (resp.ok) ServiceResult(true, root, root.str("Message") ?: "اشتراک با موفقیت فعال شد")
            else ServiceResult(
                false, null,
                root.str("Message") ?: "خطا در تایید پرداخت اشتراک",
            )
        } catch (e: ApiNetworkException) {
            ServiceResult(false, null, e.errMessage("خطا در اتصال به سرور"))
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // Helpers
    // ══════════════════════════════════════════════════════════════════════

    fun getPrice(planData: JsonElement?, planValue: String): Long = when (planValue) {
        "one_month" -> planData.get("OneMonthSubscriptionPrice").getLong() ?: 0L
        "three_months" -> planData.get("ThreeMonthsSubscriptionPrice").getLong() ?: 0L
        "six_months" -> planData.get("SixMonthsSubscriptionPrice").getLong() ?: 0L
        "annual" -> planData.get("AnnualSubscriptionPrice").getLong() ?: 0L
        "fourteen_days" -> planData.get("FourteenDaysSubscriptionPrice").getLong() ?: 0L
        else -> 0L
    }

    /**
     * Unknown plan keys fall back to 30 days, the same as "one_month", whereas getPrice returns 0
     * for them; for example, "annual" gives 365.
     */
    fun calculateDays(planValue: String): Int = when (planValue) {
        "one_month" -> 30
        "three_months" -> 90
        "six_months" -> 180
        "annual" -> 365
        "fourteen_days" -> 14
        else -> 30
    }

    /**
     * Only the exact message "Request timeout" maps to the timeout text; every other exception
     * uses the caller's fallback.
     */
    private fun ApiNetworkException.errMessage(fallback: String): String =
        if (message == "Request timeout") "زمان درخواست به پایان رسید" else fallback
}
