/*
 * Turns the active subscription plan inside a UserData into permission flags and the values
 * derived from them. getPermissions copies the plan's option flags into a Permissions value, and
 * every flag is false when the user or plan is null. hasPermission and getSubscriptionLevel both
 * build on getPermissions and read the flags through toMap, so its string keys are the permission
 * names callers must pass. The other helpers map a permission name or granted state to an upgrade
 * message, icon name or color, and summarize the plan's dates, days and prices. Nothing is stored
 * between calls.
 */
package ir.cyritro.app.services

import ir.cyritro.app.data.model.SubscriptionPlanSummary
import ir.cyritro.app.data.model.UserData

/**
 * ✅ سرویس مدیریت دسترسی‌ها بر اساس پلن‌های اشتراک
 */
object PermissionService {

    /**
     * ✅ ساختار دسترسی‌ها
     */
    data class Permissions(
        val allowAboutMeText: Boolean = false,
        val allowAddImageGallery: Boolean = false,
        val allowAddPortfolio: Boolean = false,
        val allowAddProduct: Boolean = false,
        val allowAddCourse: Boolean = false,
        val allowAddBlogPost: Boolean = false,
        val allowAddDocument: Boolean = false,
        val showContactInfo: Boolean = false,
        val showBlueTick: Boolean = false
    ) {
        /**
         * The keys match the property names exactly, and hasPermission looks them up as plain
         * strings, so renaming a property without changing its key here makes that permission read
         * as false.
         */
        fun toMap(): Map<String, Boolean> = mapOf(
            "allowAboutMeText" to allowAboutMeText,
            "allowAddImageGallery" to allowAddImageGallery,
            "allowAddPortfolio" to allowAddPortfolio,
            "allowAddProduct" to allowAddProduct,
            "allowAddCourse" to allowAddCourse,
            "allowAddBlogPost" to allowAddBlogPost,
            "allowAddDocument" to allowAddDocument,
            "showContactInfo" to showContactInfo,
            "showBlueTick" to showBlueTick
        )
    }

    /**
     * ✅ دریافت دسترسی‌های کاربر از UserData
     */
    fun getPermissions(data: UserData?): Permissions {
        // A null user and a user with no active plan both end up in the all-false branch below.
        val activeSubscriptionPlan: SubscriptionPlanSummary? = data?.activeSubscriptionPlan

        return if (activeSubscriptionPlan != null) {
            Permissions(
                allowAboutMeText = activeSubscriptionPlan.planOption_AllowAboutMeText,
                allowAddImageGallery = activeSubscriptionPlan.planOption_AllowAddImageGallery,
                allowAddPortfolio = activeSubscriptionPlan.planOption_AllowAddPortfolio,
                allowAddProduct = activeSubscriptionPlan.planOption_AllowAddProduct,
                allowAddCourse = activeSubscriptionPlan.planOption_AllowAddCourse,
                allowAddBlogPost = activeSubscriptionPlan.planOption_AllowAddBlogPost,
                allowAddDocument = activeSubscriptionPlan.planOption_AllowAddDocument,
                showContactInfo = activeSubscriptionPlan.planOption_ShowContanctInfo,
                showBlueTick = activeSubscriptionPlan.planOption_ShowBlueTick
            )
        } else {
            Permissions() // پیش‌فرض: همه false
        }
    }

    /**
     * ✅ بررسی دسترسی خاص
     */
    fun hasPermission(data: UserData?, permission: String?): Boolean {
        // A null permission is treated as no requirement, so it returns true without looking at
        // the user or plan.
        if (permission == null) return true

        val permissions: Permissions = getPermissions(data)
        // A name that is not one of the nine keys gives false rather than an error. For example,
        // "allowAddBlog" returns false even when allowAddBlogPost is granted.
        return permissions.toMap()[permission] ?: false
    }

    /**
     * ✅ دریافت پیام برای دسترسی محدود شده
     */
    fun getPermissionMessage(permission: String?): String {
        // Only seven names have their own message. showContactInfo, showBlueTick, null and any
        // unknown name all fall through to the general message.
        return when(permission) {
            "allowAddImageGallery" -> "برای افزودن تصاویر به گالری، نیاز به ارتقای اشتراک دارید"
            "allowAddBlogPost" -> "برای انتشار پست، نیاز به ارتقای اشتراک دارید"
            "allowAddPortfolio" -> "برای افزودن نمونه کار، نیاز به ارتقای اشتراک دارید"
            "allowAddCourse" -> "برای افزودن دوره، نیاز به ارتقای اشتراک دارید"
            "allowAddDocument" -> "برای افزودن مدرک، نیاز به ارتقای اشتراک دارید"
            "allowAboutMeText" -> "برای ویرایش متن درباره من، نیاز به ارتقای اشتراک دارید"
            "allowAddProduct" -> "برای افزودن محصول، نیاز به ارتقای اشتراک دارید"
            else -> "دسترسی محدود - برای استفاده از این بخش، نیاز به ارتقای اشتراک دارید"
        }
    }

    /**
     * ✅ دریافت آیکون برای دسترسی
     */
    fun getPermissionIcon(granted: Boolean): String {
        // This is paired with getPermissionIconColor, and both take the same granted flag that
        // hasPermission returns.
        return if (granted) "check-circle" else "lock"
    }

    /**
     * ✅ دریافت رنگ برای دسترسی
     */
    fun getPermissionIconColor(granted: Boolean): String {
        return if (granted) "#4CAF50" else "#999"
    }

    /**
     * ✅ بررسی فعال بودن اشتراک
     */
    fun isSubscriptionActive(data: UserData?): Boolean {
        // The elvis operator returns false when there is no plan, so the later plan!! cannot fail.
        val plan: SubscriptionPlanSummary? = data?.activeSubscriptionPlan ?: return false

        // پلن نامحدود همیشه فعال است
        if (plan!!.isInfinityPlan) return true

        // بررسی روزهای باقیمانده
        val remainingDays: Int = plan.remainingDaysToFinishDate ?: 0
        // When remainingDaysToFinishDate is null it counts as 0, so a plan that is not infinite
        // and has no day count is reported as inactive. Zero or negative days are also inactive.
        return remainingDays > 0
    }

    /**
     * ✅ اطلاعات پلن اشتراک
     */
    data class SubscriptionInfoData(
        val planId: Int?,
        val planName: String?,
        val startDate: String?,
        val finishDate: String?,
        val remainingDays: Int?,
        val isInfinity: Boolean,
        val totalDays: Int?,
        val subscriptionPrice: Long?,
        val finalAmount: Long?
    )

    /**
     * ✅ دریافت خلاصه اطلاعات پلن
     */
    fun getSubscriptionInfo(data: UserData?): SubscriptionInfoData? {
        /**
         * Returns null when there is no user or plan. Otherwise the fields are copied as they are,
         * with no check that the plan is still active.
         */
        val plan: SubscriptionPlanSummary? = data?.activeSubscriptionPlan ?: return null

        return SubscriptionInfoData(
            planId = plan!!.subscriptionPlanId,
            planName = plan.subscriptionPlanName,
            startDate = plan.shamsiStartDate,
            finishDate = plan.shamsiFinishDate,
            remainingDays = plan.remainingDaysToFinishDate,
            isInfinity = plan.isInfinityPlan,
            totalDays = plan.subscriptionTotalDays,
            subscriptionPrice = plan.subscriptionPrice,
            finalAmount = plan.finalAmount
        )
    }

    /**
     * ✅ محاسبه سطح اشتراک بر اساس دسترسی‌ها
     */
    fun getSubscriptionLevel(data: UserData?): String {
        // This check stands apart from the count below, but a plan with every flag false also
        // gives "none".
        if (data?.activeSubscriptionPlan == null) return "none"

        val permissions: Permissions = getPermissions(data)
        val permissionsMap: Map<String, Boolean> = permissions.toMap()

        // شمارش دسترسی‌های فعال
        val activePermissionsCount = permissionsMap.values.count { it }

        // Counts the true flags out of nine. For example, 4 true flags passes the <= 3 test as
        // false and the <= 6 test as true, giving "premium". Seven to nine true flags give
        // "unlimited".
        return when {
            activePermissionsCount == 0 -> "none"
            activePermissionsCount <= 3 -> "basic"
            activePermissionsCount <= 6 -> "premium"
            else -> "unlimited"
        }
    }
}
