/*
 * Tests portfolios on screen, with a designer and a member as the chain's two Pro rules and
 * portfolios seeded through newPortfolio. The list is reached from the menu, and the member's own
 * list from the profile. Each result that changes data is confirmed by polling the backend, either
 * Portfolio/Get or Portfolio/GetAll filtered by the member, until it agrees. NATIVE graphics mode
 * renders real graphics, as the tests pick an image and display it.
 */
package ir.cyritro.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.str
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Portfolios: browsed and filtered, one liked, and the member's own added with an image, shown and deleted. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PortfoliosTest {
    private val standIn = StandIn()
    private val designer = Pro(standIn, "09123000021", "مریم")
    private val member = Pro(standIn, "09123000022")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(standIn).around(designer).around(member).around(compose)

    /**
     * Substring matching counts every node whose text includes the title, both on the list and on
     * home.
     */
    private fun count(title: String) = compose.onAllNodes(hasText(title, substring = true)).fetchSemanticsNodes().size

    private fun openPortfolios() {
        compose.waitFor("وبلاگ")
        compose.tap(icon("menu"))
        compose.tap(" نمونه کارها")
        // The filter icon shows once the list screen is open.
        compose.waitFor(icon("filter-list"))
    }

    @Test
    fun portfoliosAreBrowsedAndFilteredByTitle() {
        newPortfolio("لوگوی کافه", designer.id)
        newPortfolio("پوستر فیلم", designer.id)
        openPortfolios()
        // The home's newest portfolios stay beneath the list.
        compose.waitUntil(10_000) { count("لوگوی کافه") == 2 && count("پوستر فیلم") == 2 }
        compose.tap(icon("filter-list"))
        compose.waitFor("عنوان نمونه کار را وارد کنید...")
        compose.onNode(hasSetTextAction() and hasText("عنوان نمونه کار را وارد کنید...")).performTextInput("لوگو")
        compose.tap("اعمال فیلتر")
        // The filter leaves the poster only on home, so its count drops to one while the logo
        // keeps both of its nodes.
        compose.waitUntil(10_000) { count("پوستر فیلم") == 1 }
        assertEquals(2, count("لوگوی کافه"))
    }

    @Test
    fun aPortfolioIsLiked() {
        val id = newPortfolio("لوگوی کافه", designer.id)
        openPortfolios()
        compose.openFromList("لوگوی کافه")
        compose.waitFor("طراح")
        assertTrue(compose.shows("مریم رضایی"))
        // Pressing the like count of zero sends the like.
        compose.press("۰")
        compose.waitUntil(10_000) {
            // The flag is read with member.id as currentMemberId, so it reflects this member's own
            // like.
            runBlocking { Api.get("Portfolio/Get", mapOf("portfolioId" to id, "currentMemberId" to member.id)).json.bool("IsMemberLiked") } == true
        }
        compose.waitFor("۱")
    }

    @Test
    fun myPortfolioIsAddedWithAnImageShownAndDeleted() {
        newPortfolio("لوگوی مریم", designer.id)
        compose.openFromProfile("نمونه کار های من")
        compose.tap(icon("add"))
        // The first text field on the add form is the title.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("پوستر")
        compose.tap("برای افزودن تصویر کلیک کنید")
        compose.tap("گالری")
        compose.pickPhoto()
        compose.press("ثبت نمونه کار")
        compose.waitUntil(15_000) {
            // The wait ends when the member's only portfolio has a featured image URL, meaning the
            // upload reached the backend.
            listed("Portfolio/GetAll", "filterMemberId" to member.id).singleOrNull()?.str("FeaturedImageURL").orEmpty().isNotEmpty()
        }
        // The member's list holds only the member's own, which names its designer too.
        compose.waitFor("پوستر", substring = true)
        // The designer's portfolio must not appear in the member's own list.
        assertFalse(compose.shows("لوگوی مریم", substring = true))
        compose.press("پوستر")
        compose.waitFor("طراح")
        compose.waitFor("سارا رضایی")
        compose.tapTopLeft()
        compose.tap("حذف نمونه کار")
        compose.press("حذف")
        // Deletion is confirmed once the backend lists no portfolio for the member.
        compose.waitUntil(15_000) { listed("Portfolio/GetAll", "filterMemberId" to member.id).isEmpty() }
    }
}
