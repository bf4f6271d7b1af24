/*
 * Drives MainActivity under Robolectric with native graphics to check that products are browsed,
 * filtered, liked, rated, added, edited and deleted. Two Pro rules share standIn. seller, given a
 * name, owns seeded products that must show up while browsing but not in the member's own list.
 * member's id is sent as currentMemberId and filterMemberId. Products are seeded with newProduct,
 * the UI is driven through compose, and results are read back with product and listed inside
 * waitUntil, because saves finish asynchronously.
 */
package ir.cyritro.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.double
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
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

/** Products: browsed and filtered, a product liked and rated, added, and the member's own edited and deleted. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductsTest {
    private val standIn = StandIn()
    /**
     * seller and member both sit in the chain ahead of compose, so both exist before the activity
     * starts.
     */
    private val seller = Pro(standIn, "09123000011", "مریم")
    private val member = Pro(standIn, "09123000012")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(standIn).around(seller).around(member).around(compose)

    /**
     * Passing member's id as currentMemberId makes IsMemberLiked in the reply reflect that
     * member's like.
     */
    private fun product(id: Int) = runBlocking { Api.get("Product/Get", mapOf("productId" to id, "currentMemberId" to member.id)).json }

    /**
     * Counts matching nodes, because the same product can appear in more than one place on screen.
     */
    private fun count(name: String) = compose.onAllNodes(hasText(name)).fetchSemanticsNodes().size

    /**
     * The filter icon appearing is taken as proof that the products page has loaded; the menu
     * label's leading space is matched as it stands.
     */
    private fun openProducts() {
        compose.waitFor("وبلاگ")
        compose.tap(icon("menu"))
        compose.tap(" محصولات")
        compose.waitFor(icon("filter-list"))
    }

    @Test
    fun productsAreBrowsedAndFilteredByCategory() {
        // Categories 1 and 2 give the two products different categories.
        newProduct("کیف چرمی", seller.id, category = 1)
        newProduct("پارچه کتان", seller.id, category = 2)
        openProducts()
        compose.waitFor("کیف چرمی")
        assertTrue(compose.shows("پارچه کتان"))
        compose.tap(icon("filter-list"))
        compose.tap("انتخاب دسته\u200cبندی")
        compose.tap("پارچه")
        compose.tap("تأیید انتخاب")
        compose.tap("اعمال فیلتر")
        // The home's newest products stay beneath the list.
        compose.waitUntil(10_000) { count("کیف چرمی") == 1 }
        // After filtering, the bag appears only beneath the list, so 1, and the fabric appears in
        // the list and beneath it, so 2.
        assertEquals(2, count("پارچه کتان"))
    }

    @Test
    fun aProductIsLikedAndRated() {
        val id = newProduct("کیف چرمی", seller.id)
        openProducts()
        compose.openFromList("کیف چرمی")
        compose.waitFor("جزئیات محصول")
        compose.tap(icon("favorite-border"))
        // The heart and the stats row both count the like.
        compose.waitUntil(10_000) { product(id).bool("IsMemberLiked") == true }
        // Exact matches of the bare count plus exact matches of the heart followed by the count
        // must add up to 2, one for each place.
        assertEquals(2, compose.onAllNodes(only("۱")).fetchSemanticsNodes().size + compose.onAllNodes(only(icon("favorite") + "۱")).fetchSemanticsNodes().size)
        // A pull to refresh keeps the product's page on screen while the stand-in holds the reload.
        synchronized(standIn.backend) {
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and hasAnyDescendant(hasText("جزئیات محصول")))
                .performTouchInput { swipeDown() }
            compose.waitForIdle()
            assertTrue(compose.shows("جزئیات محصول"))
        }
        compose.tap("امتیاز خود را ثبت کنید !")
        // Only clickable empty stars inside a dialog are taken, which leaves out the stars on the
        // page behind it; index 3 is the fourth star, a rating of 4.
        val star = compose.onAllNodes(only(icon("star-border")) and hasClickAction() and hasAnyAncestor(isDialog()))
        star[3].performClick()
        compose.tap("ثبت امتیاز")
        // The toast names one section, matching the single criterion rated.
        compose.waitForToast("امتیاز شما در 1 بخش با موفقیت ثبت شد")
        assertEquals(4.0, product(id)["Product"].double("Rating"))
    }

    @Test
    fun aProductIsAddedWithItsImagesOnceItsNameIsGiven() {
        compose.openFromProfile("محصولات من")
        compose.waitFor("محصولات من")
        // Submitting right after opening the form must fail with the name-required message.
        compose.tapTopLeft()
        compose.tap("ثبت محصول")
        compose.waitFor("نام محصول الزامی است")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("شال ابریشمی")
        // Index 2 takes the price, and index 1 is left empty.
        fields[2].performTextInput("300000")
        compose.tap("انتخاب دسته\u200Cبندی محصول")
        compose.tap("پوشاک")
        compose.tap("تأیید انتخاب\u200cها")
        compose.tap("برای انتخاب تصویر کلیک کنید")
        compose.tap("گالری")
        compose.pickPhoto("featured.png")
        // Adds two more images, p0.png and p1.png, after the featured one.
        repeat(2) {
            compose.tap("برای افزودن تصویر کلیک کنید")
            compose.tap("گالری")
            compose.pickPhoto("p$it.png")
        }
        compose.tap("ثبت محصول")
        // single() then requires that exactly one product belongs to member.
        compose.waitUntil(15_000) { listed("Product/GetAll", "filterMemberId" to member.id).isNotEmpty() }
        val saved = listed("Product/GetAll", "filterMemberId" to member.id).single()
        assertEquals("شال ابریشمی", saved.str("ProductName"))
        // The second image URL is awaited on its own, because it can be filled in after the
        // product already appears in the list.
        compose.waitUntil(15_000) { product(saved.int("ProductId")!!)["Product"].str("SecondImageURL").orEmpty().isNotEmpty() }
        assertTrue(product(saved.int("ProductId")!!)["Product"].str("FeaturedImageURL").orEmpty().isNotEmpty())
    }

    @Test
    fun myProductsAreListedEditedAndDeleted() {
        // The seller's product must stay out of the member's own list.
        newProduct("کیف مریم", seller.id)
        val id = newProduct("کیف سارا", member.id)
        compose.openFromProfile("محصولات من")
        compose.waitFor("کیف سارا")
        assertFalse(compose.shows("کیف مریم"))
        compose.tap("کیف سارا")
        compose.tap(icon("more-vert"))
        compose.tap("ویرایش محصول")
        compose.waitFor("ویرایش محصول")
        // The check below expects the suffix after the old name, giving the full edited name.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(" دوزی")
        compose.press("ویرایش محصول")
        compose.waitUntil(15_000) { product(id)["Product"].str("ProductName") == "کیف سارا دوزی" }
        // Back on the product, fetched again (the form, which keeps the new name, is gone).
        compose.waitUntil(10_000) { !compose.shows("ویرایش محصول") }
        compose.waitFor("کیف سارا دوزی")
        compose.tap(icon("more-vert"))
        compose.tap("حذف محصول")
        compose.tap("بله، حذف شود")
        // Deletion is judged by the member's server list becoming empty.
        compose.waitUntil(15_000) { listed("Product/GetAll", "filterMemberId" to member.id).isEmpty() }
    }
}
