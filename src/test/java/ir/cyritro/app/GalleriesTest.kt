package ir.cyritro.app

import android.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Galleries: one browsed, viewed with its images drawn and liked; the member's own created, its images added and deleted, and deleted. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleriesTest {
    private val standIn = StandIn()
    private val owner = Pro(standIn, "09123000031", "مریم")
    private val member = Pro(standIn, "09123000032")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHost()).around(standIn).around(owner).around(member).around(compose)

    /**
     * currentMemberId makes IsMemberLiked answer for member.
     */
    private fun gallery(id: Int) = runBlocking { Api.get("ImageGallery/Get", mapOf("id" to id, "currentMemberId" to member.id)).json }

    private fun mine() = listed("ImageGallery/GetAll", "filterMemberId" to member.id)

    private fun openMyGalleries() {
        compose.openFromProfile("گالری من")
    }

    @Test
    fun aGalleryIsViewedWithItsImagesDrawnAndLiked() {
        val id = newGallery("گالری پاییز", owner.id, images = 2)
        compose.waitFor("وبلاگ")
        compose.tap(icon("menu"))
        compose.tap(" گالری\u200cها")
        compose.openFromList("گالری پاییز")
        // The image cells: small clickable boxes without text, each drawing its (red) photo.
        val cell = SemanticsMatcher("image cell") {
            // A cell has no Text and a width of 60 to 150 pixels in root bounds.
            it.config.getOrElseNullable(SemanticsProperties.Text) { null } == null && it.boundsInRoot.width in 60f..150f
        } and hasClickAction()
        // Waits until there are exactly two cells and the centre pixel of each is red.
        compose.waitUntil(15_000) {
            val cells = compose.onAllNodes(cell)
            cells.fetchSemanticsNodes().size == 2 && (0..1).all { i ->
                val image = cells[i].captureToImage().asAndroidBitmap()
                image.getPixel(image.width / 2, image.height / 2) == Color.RED
            }
        }
        // Pressing the zero like count likes the gallery, and the server and the counter then both
        // show the like.
        compose.press("۰")
        compose.waitUntil(10_000) { gallery(id)["IsMemberLiked"].bool == true }
        compose.waitFor("۱")
    }

    @Test
    fun myGalleryIsCreatedWithAnImageOnceItsTitleIsGiven() {
        openMyGalleries()
        compose.waitFor("گالری های من")
        compose.tap(icon("add"))
        compose.press("ثبت گالری")
        // Each message shows once, under its field.
        compose.waitFor("حداقل یک تصویر الزامی است")
        // Exactly one node carries the message.
        assertEquals(1, compose.onAllNodes(only("حداقل یک تصویر الزامی است")).fetchSemanticsNodes().size)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("عکس‌های سفر")
        compose.tap("برای افزودن تصویر کلیک کنید")
        compose.tap("گالری")
        compose.pickPhoto()
        compose.press("ثبت گالری")
        // The member's list holds this one gallery, with its one image.
        compose.waitUntil(15_000) { mine().singleOrNull()?.int("ImageCount") == 1 }
    }

    @Test
    fun myGalleryGainsAndLosesAnImageAndIsDeleted() {
        newGallery("گالری مریم", owner.id)
        val id = newGallery("عکس‌های سفر", member.id)
        openMyGalleries()
        compose.waitFor("عکس‌های سفر")
        // The owner's gallery is not listed among the member's own.
        assertFalse(compose.shows("گالری مریم"))
        compose.press("عکس‌های سفر")
        compose.tap(icon("add-a-photo"))
        compose.tap("گالری")
        compose.pickPhoto()
        compose.waitUntil(15_000) { gallery(id)["ImageGalleryItemList"].list.size == 2 }
        // There is one delete icon per image, so both images are on screen before one is deleted.
        compose.waitUntil(10_000) { compose.onAllNodes(only(icon("delete"))).fetchSemanticsNodes().size == 2 }
        compose.tap(icon("delete"))
        compose.press("حذف")
        compose.waitUntil(15_000) { gallery(id)["ImageGalleryItemList"].list.size == 1 }
        compose.press("حذف کل گالری")
        compose.press("بله، حذف کن")
        // Deleting the whole gallery leaves the member with no galleries.
        compose.waitUntil(15_000) { mine().isEmpty() }
    }
}
