/*
 * Gives the product, portfolio and gallery tests their fixtures. Pro signs a member up and pays
 * for a plan, and the new* helpers seed records straight through Api while listed reads a list
 * back. pickPhoto answers the activity a screen started with a file written to its cache. The
 * remaining helpers reach Compose nodes that plain text matching cannot: icon glyphs found by
 * reflection, nodes matched by exact whole text, icon-only buttons found by position, and buttons
 * whose label a title repeats.
 */
package ir.cyritro.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.int
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.list
import ir.cyritro.app.services.SubscriptionService
import ir.cyritro.stubs.PaidPurchases
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Base64

// Helpers of the product, portfolio and gallery tests.

/** A red PNG of one pixel, as a picked photo. */
val PNG: ByteArray = Base64.getDecoder().decode(
    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")

/** A member on the professional plan (products, portfolios, galleries), paid through the store stand-in; logged in last. */
class Pro(private val standIn: StandIn, private val mobile: String, private val firstName: String = "سارا") : ExternalResource() {
    // Zero until before() has run; tests read it only after the rule chain has signed the member
    // up.
    var id = 0

    override fun before() = runBlocking {
        id = standIn.signUp(mobile, firstName)
        val sub = SubscriptionService.buySubscriptionPlan(id, 2, 30).data.int("MemberSubscriptionId")!!
        // The token carries the mobile, so each member's token differs. It is marked paid before
        // the payment check, which check requires to succeed.
        PaidPurchases.markPaid("paid-$mobile")
        check(SubscriptionService.appMarketCheckSubscriptionPlanPayment(sub, "paid-$mobile").success)
        // Logging in last means that whichever Pro runs last in a rule chain holds the session.
        standIn.logIn(mobile)
        // logIn returns UserData, so this Unit makes runBlocking's result match before()'s return
        // type.
        Unit
    }
}

/** Answers the media picker the screen just opened with a photo file made here. */
fun AndroidComposeTestRule<*, MainActivity>.pickPhoto(name: String = "photo.png") {
    // Idles first so the screen has started its picker before the shadow is asked for it.
    waitForIdle()
    val file = File(activity.cacheDir, name).apply { writeBytes(PNG) }
    runOnUiThread {
        val shadow = shadowOf(activity)
        // Takes the started activity off the queue; with none started, the test fails with this
        // message.
        val started = shadow.nextStartedActivityForResult ?: error("no picker was opened")
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }
    waitForIdle()
}

/** The glyph that MaterialIcons draws for [name]: the icon's text on screen. */
fun icon(name: String): String {
    // Looked up by reflection with access forced, so members the test could not otherwise call are
    // reached.
    val icons = Class.forName("ir.cyritro.app.components.icons.VectorIconsKt")
    val map = icons.getDeclaredMethod("getMaterialMap").apply { isAccessible = true }.invoke(null) as Map<*, *>
    return icons.getDeclaredMethod("glyphString", Integer::class.java).apply { isAccessible = true }.invoke(null, map[name]) as String
}

/** Nodes whose whole text is exactly [text] (a merged node also holding an icon has more). */
fun only(text: String) = SemanticsMatcher("text is $text") { node ->
    node.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }?.joinToString("") == text
}

/** The list the stand-in answers for [path] (its Data or Items). */
fun listed(path: String, vararg query: Pair<String, Any?>): List<JsonElement> = runBlocking {
    val json = Api.get(path, mapOf(*query)).json
    // Falls back to Items when Data is empty, so an endpoint answering in either shape works. When
    // both are empty the result is an empty list.
    json.list("Data").ifEmpty { json.list("Items") }
}

fun newProduct(name: String, memberId: Int, category: Int = 1): Int = runBlocking {
    // Posts straight to the server, bypassing the UI; the !! fails the test when the answer has no
    // ProductId.
    Api.post("Product/Add", jsonOf("ProductId" to 0, "ProductName" to name, "MemberId" to memberId, "Price" to 200000,
        "Active" to true, "ProductCategoryIdList" to listOf(category))).json.int("ProductId")!!
}

fun newPortfolio(title: String, memberId: Int): Int = runBlocking {
    Api.post("Portfolio/Add", jsonOf("PortfolioId" to 0, "Title" to title, "MemberId" to memberId, "Active" to true)).json.int("PortfolioId")!!
}

/** A gallery with [images] photos. */
fun newGallery(title: String, memberId: Int, images: Int = 1): Int = runBlocking {
    // The gallery is created first so its id can tag each uploaded image.
    val id = Api.post("ImageGallery/Add", jsonOf("ImageGalleryId" to 0, "Title" to title, "MemberId" to memberId, "Active" to true)).json.int("ImageGalleryId")!!
    repeat(images) {
        // Every image is the same PNG, named p0.png, p1.png and so on.
        Api.upload("ImageGalleryItem/Add", listOf(ApiFilePart("imageFile", "p$it.png", "image/png", PNG)), mapOf("ImageGalleryId" to "$id"))
    }
    id
}

/** Taps the small clickable node without text nearest the top-left corner (an icon-only button such as "+"). */
fun ComposeTestRule.tapTopLeft() {
    // Clickable nodes without text, 1 to 80 px on each side, count as icon buttons.
    val nodes = onAllNodes(androidx.compose.ui.test.hasClickAction()).fetchSemanticsNodes()
        .filter { it.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }.isNullOrEmpty() }
        .filter { it.boundsInRoot.width in 1f..80f && it.boundsInRoot.height in 1f..80f }
    // The lowest left + top is nearest the corner: a node at (16, 40) scores 56 and beats one at
    // (300, 40), which scores 340. minBy throws when no node qualifies.
    val corner = nodes.minBy { it.boundsInRoot.left + it.boundsInRoot.top }
    // Selected again by semantics id, since fetched nodes cannot be clicked directly.
    onAllNodes(SemanticsMatcher("node ${corner.id}") { it.id == corner.id }).onFirst().performClick()
    waitForIdle()
}

/** Taps the first clickable node showing [text] that is no text field (a button whose label the title repeats). */
fun ComposeTestRule.press(text: String) {
    // Text fields are excluded because their content may equal the label.
    val button = hasText(text) and androidx.compose.ui.test.hasClickAction() and !androidx.compose.ui.test.hasSetTextAction()
    waitUntil(10_000) { onAllNodes(button).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(button).onFirst().also { runCatching { it.performScrollTo() } }.performClick()
    waitForIdle()
}

/** Opens [text] from a list screen over the home tab, whose newest items show it too: once both show it, the list's (the first). */
fun ComposeTestRule.openFromList(text: String) {
    // Uses substring matching only to wait until both copies are composed; press then matches the
    // exact text.
    waitUntil(10_000) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().size >= 2 }
    press(text)
}
