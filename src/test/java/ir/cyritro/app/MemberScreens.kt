package ir.cyritro.app

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.screens.addnewpost.submitBlogPostMultipart
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.services.SubscriptionService
import ir.cyritro.stubs.PaidPurchases
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

// Helpers of the blog, profile and subscription tests.

private fun memberId() = AuthService.getUserData()!!.memberId!!

/** A rule that gives the logged-in member a month of plan [planId], bought and paid through the store. */
fun subscribed(planId: Int) = object : ExternalResource() {
    override fun before() = runBlocking {
        val order = SubscriptionService.buySubscriptionPlan(memberId(), planId, 30).data
        val token = "paid-by-test-${System.nanoTime()}"
        PaidPurchases.markPaid(token)
        check(SubscriptionService.appMarketCheckSubscriptionPlanPayment(order.get("MemberSubscriptionId").int!!, token).success)
    }
}

/** The logged-in member posts [title] in category [categoryId]; returns the post's id. */
fun writePost(title: String, categoryId: Int, content: String = "متن $title"): Int = runBlocking {
    val fields = listOf("BlogPostId" to "0", "MemberId" to memberId().toString(), "Title" to title, "Content" to content,
        "Active" to "true", "cateogoryIdList" to categoryId.toString())
    submitBlogPostMultipart(false, fields, null).json.get("BlogPostId").int!!
}

/** Taps the profile tab, then its entry [entry] (scrolled into the list). */
fun ComposeTestRule.openFromProfile(entry: String) {
    tap("پروفایل")
    waitFor("حساب کاربری من")
    val lists = onAllNodes(hasScrollToNodeAction())
    for (i in lists.fetchSemanticsNodes().indices) {
        if (!shows(entry)) runCatching { lists[i].performScrollToNode(hasText(entry)) }
    }
    tap(entry)
}

/** Taps the last node showing [text]: the one on the dialog or at the foot of the form. */
fun ComposeTestRule.tapLast(text: String) {
    waitFor(text)
    onAllNodes(hasText(text)).onLast().also { runCatching { it.performScrollTo() } }.performClick()
    waitForIdle()
}

/** The system back button. */
fun AndroidComposeTestRule<*, out ComponentActivity>.back() {
    runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}

/** Taps the button nearest the screen's top left corner (an icon button of a header). */
fun ComposeTestRule.tapTopLeft() {
    waitForIdle()
    val node: SemanticsNode = onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .minBy { it.boundsInRoot.left + it.boundsInRoot.top }
    onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()
    waitForIdle()
}

fun ComposeTestRule.dump(): String = onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).fetchSemanticsNodes().joinToString("\n---\n") { root ->
    fun walk(n: androidx.compose.ui.semantics.SemanticsNode): List<String> =
        listOfNotNull(n.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }?.joinToString()) + n.children.flatMap { walk(it) }
    walk(root).joinToString(" | ")
}
