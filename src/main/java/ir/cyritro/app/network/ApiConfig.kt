package ir.cyritro.app.network

/**
 * API Configuration
 */
object ApiConfig {
    /// Host root of the backend. The one setting cyritro.server (a JVM system property, read here
    /// on every use) points the API and media bases at another host, such as the stand-in on this
    /// machine; without it the URLs below stay.
    private val server: String get() = serverOr("https://my.app.example/")

    /// Host root for URLs built on another host: the cyritro.server setting when given, else [host].
    fun serverOr(host: String): String = System.getProperty("cyritro.server")?.let { it.trimEnd('/') + "/" } ?: host

    /// Default API base URL
    val BASE_URL: String get() = server + "api/MobileApp/"

    /// Plain HTTP variant of the API base URL
    const val HTTP_BASE_URL = "http://my.app.example/api/MobileApp/"

    /// Media base URL for relative resource paths
    val MEDIA_BASE_URL: String get() = server

    /// HTTP request timeout in milliseconds
    const val TIMEOUT_MILLIS = 30_000L

    /**
     * API Endpoints
     * All paths are relative to BASE_URL
     */
    object Endpoints {
        // Authentication
        const val SEND_SIGNUP_OTP_SMS = "MobileAccount/SendSignupOTPSMS"
        const val VALIDATE_SIGNUP_OTP = "MobileAccount/ValidateSignupOTP"
        const val SIGNUP_FIRST_STEP = "MobileAccount/SignupFirstStep"
        const val LOGIN = "MobileAccount/Login"
        const val NOTIFY_APP_RUN = "AppRun/NotifyAppRun"

        // Profile & membership
        const val GET_PROFILE_INFO = "MemberInfo/GetProfileInfoToEdit"
        const val GET_MEMBER_GROUPS = "MemberGroup/GetMemberGroups"
        const val GET_IMAGE_GALLERIES = "ImageGallery/GetAll"
        const val SEND_OTP_SMS = "MobileAccount/SendOTPSMS"

        // Subscription & payments
        const val APPLY_DISCOUNT = "SubscriptionPlan/ApplyDiscountCode"
        const val BUY_SUBSCRIPTION = "SubscriptionPlan/BuySubscriptionPlan"
        const val GET_SUBSCRIPTION_PLANS = "SubscriptionPlan/GetAllActive"
        const val APP_MARKET_CHECK_COURSE_PAYMENT = "CourseRegistration/AppMarketCheckCoursePayment"
        const val APP_MARKET_CHECK_SUBSCRIPTION_PLAN_PAYMENT = "SubscriptionPlan/AppMarketCheckSubscriptionPlanPayment"
    }

    /**
     * Resolve relative or absolute media URLs returned by the API into full URLs.
     * Returns null if the input is null, blank or ends with a slash.
     */
    fun resolveMediaUrl(urlString: String?): String? {
        // A null input returns null before any trimming; other inputs are trimmed, so surrounding
        // spaces never reach the URL.
        val raw = urlString?.trim() ?: return null
        if (raw.isEmpty()) return null
        // Checked after trimming, so "img/ " is rejected too.
        if (raw.endsWith("/")) return null

        return when {
            raw.startsWith("https://") -> raw
            raw.startsWith("http://") -> {
                // Upgrade plain HTTP to HTTPS for the app's own host
                val forced = if (raw.contains("app.example")) {
                    raw.replace("http://", "https://")
                } else {
                    raw
                }
                forced
            }
            else -> {
                val stripped = if (raw.startsWith("/")) {
                    raw.removePrefix("/")
                } else {
                    raw
                }
                MEDIA_BASE_URL + stripped
            }
        }
    }
}
