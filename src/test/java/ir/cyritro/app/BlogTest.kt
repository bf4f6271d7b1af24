/*
 * Drives MainActivity under Robolectric on a 360 by 800 dp screen and checks the blog against the
 * backend. Posts are seeded with writePost, the UI is driven through compose, and each outcome is
 * confirmed on screen and also by reading posts back through Api. The rule chain sets the order:
 * AppHost wraps freshAppScope, which wraps standIn, then the Pro rule built on that same standIn,
 * with compose innermost. Because of that order, the activity launches only after every outer rule
 * has run. posts, titles and post block with runBlocking, so they can be polled inside waitUntil.
 */
package ir.cyritro.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.double
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The blog tab, a post's page, and a member writing, editing and deleting posts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class BlogTest {
    /**
     * Kept as a field so the same instance can be both a link of the chain and the argument passed
     * to Pro.
     */
    private val standIn = StandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * RuleChain applies outer rules first on the way in and last on the way out, so listing
     * compose last makes the activity start after the others and finish before them.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(freshAppScope()).around(standIn).around(Pro(standIn, "09124000010"))
        .around(compose)

    /**
     * Reads only the first page of up to 50 posts; tests that compare the whole list rely on that
     * page holding every post.
     */
    private fun posts(): List<JsonElement> = runBlocking {
        Api.get("BlogPost/GetAll", mapOf("currentPage" to 1, "pageSize" to 50)).json.list("Data")
    }

    /**
     * mapNotNull skips posts that have no Title string instead of failing on them.
     */
    private fun titles(): List<String> = posts().mapNotNull { it.str("Title") }

    /**
     * Returns null when the reply has no BlogPost, so a poll on it keeps waiting instead of
     * throwing.
     */
    private fun post(id: Int): JsonElement? = runBlocking {
        Api.get("BlogPost/Get", mapOf("blogPostId" to id)).json.get("BlogPost")
    }

    /**
     * Waiting for the apply label to disappear marks the filter sheet as closed before callers
     * check the list.
     */
    private fun applyFilters() {
        compose.tap("اعمال فیلتر")
        compose.waitUntil(10_000) { !compose.shows("اعمال فیلتر") }
    }

    @Test
    fun theBlogListIsFilteredByTitleAndCategoryAndCleared() {
        // Categories 1 and 2 keep the two posts apart, so the category filter later shows one
        // without the other.
        writePost("آموزش دوخت پیراهن", 1)
        writePost("اخبار هفته مد", 2)
        compose.tap("وبلاگ")
        compose.waitFor("اخبار هفته مد")
        assertTrue(compose.shows("آموزش دوخت پیراهن"))

        compose.tap(icon("filter-list"))
        compose.onNode(hasSetTextAction()).performTextInput("پیراهن")
        applyFilters()
        // The list refreshes asynchronously, so this waits; a plain assert could run before the
        // other post drops out.
        compose.waitUntil(10_000) { !compose.shows("اخبار هفته مد") }
        assertTrue(compose.shows("آموزش دوخت پیراهن"))

        compose.tap(icon("filter-list"))
        // The title filter is emptied first, so only the category limits the next result.
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        compose.tap("انتخاب دسته\u200cبندی")
        compose.tap("اخبار")
        compose.tap("تأیید انتخاب")
        applyFilters()
        compose.waitFor("اخبار هفته مد")
        compose.waitUntil(10_000) { !compose.shows("آموزش دوخت پیراهن") }

        compose.tap(icon("filter-list"))
        // The picker shows the category chosen before; the list's card shows it too.
        compose.tapLast("اخبار")
        // Choosing the option for all categories removes the category limit, so both posts return.
        compose.tap("همه")
        compose.tap("تأیید انتخاب")
        applyFilters()
        compose.waitFor("آموزش دوخت پیراهن")
        assertTrue(compose.shows("اخبار هفته مد"))

        // The header's clear button, beside the back button, drops the filter.
        compose.tap(icon("filter-list"))
        compose.onNode(hasSetTextAction()).performTextReplacement("پیراهن")
        applyFilters()
        compose.waitUntil(10_000) { !compose.shows("اخبار هفته مد") }
        compose.tap(icon("clear"))
        // The toast confirms the clear, and both posts then come back in the list.
        compose.waitForToast("فیلترها پاک شد")
        compose.waitFor("اخبار هفته مد")
    }

    @Test
    fun aPostIsReadLikedAndRated() {
        // writePost returns the post's id, which is used to read Rating and LikeCount back through
        // Api.
        val id = writePost("راهنمای انتخاب پارچه", 1, "پارچه نخی برای تابستان")
        compose.tap("وبلاگ")
        compose.tap("راهنمای انتخاب پارچه")
        compose.waitFor("پارچه نخی برای تابستان")
        // The like count starts at the Persian digit zero; after the tap the label must read one.
        compose.tap("۰")
        compose.waitFor("۱")
        compose.tap("امتیاز خود را ثبت کنید !")
        compose.waitFor("لطفاً به هر بخش امتیاز دهید")
        // The fourth of the criterion's five empty stars.
        compose.onAllNodes(hasText(icon("star-border")))[3].performClick()
        compose.tap("ثبت امتیاز")
        // Polls the server until the rating lands: choosing the fourth star must store 4.0.
        compose.waitUntil(10_000) { post(id)?.get("Rating").double == 4.0 }
        assertEquals(1, post(id)?.get("LikeCount").int)
        // The rating replaces the post on screen; the like stays shown.
        compose.waitForToast("با موفقیت ثبت شد", substring = true)
        assertTrue(compose.shows("۱"))
        assertFalse(compose.shows("۰"))
    }

    @Test
    fun aMemberWritesEditsAndDeletesAPostFromMyPosts() {
        compose.openFromProfile("وبلاگ من")
        compose.tap("افزودن پست")
        compose.waitFor("ثبت پست")
        // Fields are indexed in screen order: the first takes the title and the second the body.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("دوخت دامن پلیسه")
        fields[1].performTextInput("مراحل دوخت دامن")
        // Submitting before a category is chosen must show the required-category error.
        compose.tap("ثبت پست")
        compose.waitFor("حداقل یک دسته\u200cبندی الزامی است")
        compose.tap("انتخاب دسته\u200cبندی پست")
        compose.tap("آموزش")
        compose.tap("تأیید انتخاب\u200cها")
        compose.tap("برای انتخاب تصویر کلیک کنید")
        compose.tap("گالری")
        compose.pickPhoto("cover.png")
        // The picked file's name appearing shows the cover is attached before the second submit.
        compose.waitFor("cover.png", substring = true)
        compose.tap("ثبت پست")
        compose.waitUntil(10_000) { !compose.shows("ثبت پست") }
        compose.waitFor("دوخت دامن پلیسه")
        // The list must equal exactly this one title, so any leftover post fails the wait.
        compose.waitUntil(10_000) { titles() == listOf("دوخت دامن پلیسه") }
        // single() throws unless exactly one post exists; its id drives every later read.
        val id = posts().single().int("BlogPostId")!!
        val cover = post(id).str("FeaturedImageURL").orEmpty()
        assertTrue(cover.isNotEmpty())

        // The post's card in My posts opens the post.
        compose.tap("دوخت دامن پلیسه")
        compose.waitFor("مراحل دوخت دامن")
        compose.tap(icon("more-vert"))
        compose.tap("ویرایش پست")
        // The edit form counts as loaded once both of its text fields exist.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("دوخت دامن کلوش")
        // The same label appears more than once on screen, so the last matching node is tapped.
        compose.tapLast("ویرایش پست")
        compose.waitUntil(10_000) { titles() == listOf("دوخت دامن کلوش") }
        // The cover it kept is neither sent again nor dropped.
        assertEquals(cover, post(id).str("FeaturedImageURL"))

        // Back on the post, which reloads with its new title.
        compose.waitUntil(10_000) { !compose.shows("عنوان پست") && compose.shows("دوخت دامن کلوش") }
        compose.tap(icon("more-vert"))
        compose.tap("حذف پست")
        compose.waitFor("آیا از حذف این پست اطمینان دارید؟", substring = true)
        // The confirmation shows the delete label again, and the last match is taken.
        compose.tapLast("حذف پست")
        // Deletion is confirmed on the server, not on screen.
        compose.waitUntil(10_000) { titles().isEmpty() }
    }
}
