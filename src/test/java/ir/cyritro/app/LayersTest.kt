/*
 * Checks the shared layers directly, with no screens: Persian calendar conversion and formatting,
 * digit mapping, media URL resolution, token storage, parsing of route parameters, permissions
 * from the subscription plan, and the order in which back is handled. Only the AppHost rule runs,
 * and each test builds the objects it needs and works through their public calls.
 */
package ir.cyritro.app

import ir.cyritro.app.data.model.SubscriptionPlanSummary
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.navigation.NavigationState
import ir.cyritro.app.navigation.Route
import ir.cyritro.app.navigation.Tabs
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.services.PermissionService
import ir.cyritro.app.storage.AuthTokenStorage
import ir.cyritro.app.utils.GregorianDate
import ir.cyritro.app.utils.PersianNumberUtils
import ir.cyritro.app.utils.formatPersianDate
import ir.cyritro.app.utils.parsePersianDateString
import ir.cyritro.app.utils.rnGregorianToPersian
import ir.cyritro.app.utils.rnPersianToGregorian
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that the app's shared layers hold and that the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class LayersTest {
    @get:Rule
    val host = AppHost()


    @Test
    fun persianDatesAndDigitsAsTheScreensShowThem() {
        // The first of Farvardin 1403, Nowruz, falls on 20 March 2024.
        assertEquals(listOf(1403, 1, 1), rnGregorianToPersian(2024, 3, 20))
        assertEquals(listOf(1405, 9, 23), rnGregorianToPersian(2026, 12, 14))
        // 1403 is a leap year: Esfand has a 30th day, the day before Nowruz 1404.
        assertEquals(GregorianDate(2025, 3, 20), rnPersianToGregorian(1403, 12, 30))
        assertEquals(GregorianDate(2025, 3, 21), rnPersianToGregorian(1404, 1, 1))
        // The "short" style gives year, month and day in Persian digits, zero-padded and joined by
        // slashes; the default style writes the day, the month's name and the year.
        assertEquals("۱۴۰۳/۰۷/۱۰", formatPersianDate("2024-10-01T12:00:00", "short"))
        assertEquals("۱۰ مهر ۱۴۰۳", formatPersianDate("2024-10-01T12:00:00"))
        assertEquals("۱۴۰۳/۱۲/۳۰", formatPersianDate("2025-03-20T12:00:00", "short"))
        // A null date gives an empty string rather than throwing.
        assertEquals("", formatPersianDate(null))
        val parsed = parsePersianDateString("۱۴۰۳/۰۷/۱۰")!!
        // 1403/07/10 is 1 October 2024, yet month reads 9, so the parsed month is zero-based, as
        // with fullYear, month and date on a JavaScript Date.
        assertEquals(listOf(2024, 9, 1), listOf(parsed.fullYear, parsed.month, parsed.date))
        // Only the digits change; spaces and their positions are kept.
        assertEquals("۰۹۱۲ ۳۴", PersianNumberUtils.toPersianDigits("0912 34"))
        assertEquals("0912", PersianNumberUtils.toEnglishDigits("۰۹۱۲"))
    }

    @Test
    fun mediaUrlsResolveAgainstTheMediaHost() {
        // Surrounding spaces and the leading slash are dropped before the path is joined to
        // MEDIA_BASE_URL.
        assertEquals(ApiConfig.MEDIA_BASE_URL + "uploads/a.png", ApiConfig.resolveMediaUrl(" /uploads/a.png "))
        // An http address on the app's own host comes back as https, while an address on another
        // host is returned unchanged.
        assertEquals("https://my.app.example/x.png", ApiConfig.resolveMediaUrl("http://my.app.example/x.png"))
        assertEquals("http://other.example/x.png", ApiConfig.resolveMediaUrl("http://other.example/x.png"))
        // A bare folder path and a blank string both resolve to null, so callers get no image
        // rather than a broken address.
        assertNull(ApiConfig.resolveMediaUrl("uploads/"))
        assertNull(ApiConfig.resolveMediaUrl("  "))
    }

    @Test
    fun loggedInNeedsFlagAndTokenAndLogoutKeepsTheIntro() {
        val storage = AuthTokenStorage()
        // Stored data persists between calls, so the test clears it first to keep a session saved
        // earlier from deciding the first assertion.
        storage.clear()
        storage.saveUserData(UserData(token = null, memberId = 7))
        // A member id without a token does not count as logged in.
        assertFalse(storage.isLoggedIn())
        storage.saveUserData(UserData(token = "t1", memberId = 7, firstName = "سارا"))
        assertTrue(storage.isLoggedIn())
        assertEquals("سارا", storage.getUserData()?.firstName)
        storage.setIntroCompleted(true)
        // clear removes the user and the token but keeps the flag that the intro was completed.
        storage.clear()
        assertFalse(storage.isLoggedIn())
        assertNull(storage.getUserData())
        assertTrue(storage.isIntroCompleted())
    }

    @Test
    fun routeParametersReadInEveryFormTheyArrive() {
        // Parameters arrive as a String, a Double, a JsonPrimitive and boolean words, and each
        // accessor has to coerce all of these forms.
        val route = Route("CourseDetails", mapOf("courseId" to "42", "price" to 3.9, "json" to JsonPrimitive("17"), "isEdit" to "TRUE", "no" to "yes"))
        assertEquals(42, route.int("courseId"))
        // The double 3.9 is truncated to 3, not rounded.
        assertEquals(3, route.int("price"))
        assertEquals(17L, route.long("json"))
        assertEquals("17", route.str("json"))
        // The string TRUE reads as true regardless of case, while any other word, such as yes,
        // reads as false.
        assertEquals(true, route.bool("isEdit"))
        assertEquals(false, route.bool("no"))
        assertNull(route.int("missing"))
    }

    @Test
    fun permissionsFollowTheActivePlanOptions() {
        // Only the course and contact flags are set, and three days remain, so the plan is active.
        val plan = SubscriptionPlanSummary(planOption_AllowAddCourse = true, planOption_ShowContanctInfo = true, remainingDaysToFinishDate = 3)
        val member = UserData(memberId = 1, activeSubscriptionPlan = plan)
        assertTrue(PermissionService.hasPermission(member, "allowAddCourse"))
        assertTrue(PermissionService.hasPermission(member, "showContactInfo"))
        assertFalse(PermissionService.hasPermission(member, "allowAddProduct"))
        assertFalse(PermissionService.hasPermission(UserData(memberId = 1), "allowAddCourse"))
        // The permission key must match exactly; the plural form of a known key is refused.
        assertFalse(PermissionService.hasPermission(member, "allowAddCourses"))
        // No member and no permission asked for counts as allowed.
        assertTrue(PermissionService.hasPermission(null, null))
        assertTrue(PermissionService.isSubscriptionActive(member))
        // Zero remaining days make a plan inactive unless isInfinityPlan is set, as the next line
        // shows.
        assertFalse(PermissionService.isSubscriptionActive(UserData(activeSubscriptionPlan = plan.copy(remainingDaysToFinishDate = 0))))
        assertTrue(PermissionService.isSubscriptionActive(UserData(activeSubscriptionPlan = plan.copy(remainingDaysToFinishDate = 0, isInfinityPlan = true))))
    }

    @Test
    fun backGoesThroughHomeStackThenTabHistoryThenRoot() {
        val state = NavigationState(listOf(Route("MainTabs")))
        state.homeNavigation.navigate("AllCourses", emptyMap())
        state.rootNavigation.navigate("Subscription", emptyMap())
        assertEquals("Subscription", state.root.last().name)
        // The root stack is popped first: the Subscription route above MainTabs goes before any
        // tab or home history is touched.
        assertTrue(state.handleBack())
        assertEquals("MainTabs", state.root.last().name)

        state.selectTab(Tabs.Mag)
        state.selectTab(Tabs.Profile)
        state.selectTab(Tabs.Mag)
        // The tab history Mag, Profile, Mag unwinds as Profile and then Home, the first tab,
        // before back starts on the home stack.
        assertTrue(state.handleBack())
        assertEquals(Tabs.Profile, state.currentTab)
        assertTrue(state.handleBack())
        assertEquals(Tabs.Home, state.currentTab)
        val homeDepth = state.homeStack.size
        assertTrue(state.handleBack())
        assertEquals(homeDepth - 1, state.homeStack.size)
        while (state.homeStack.size > 1) state.handleBack()
        // At the root of the home stack handleBack returns false, leaving the press unhandled.
        assertFalse(state.handleBack())
    }
}
