/*
 * Shared helpers for the compose tests, written as extensions on the compose test rules, together
 * with two JUnit resources. The tap helpers wait for a text, scroll it into view where they can,
 * click it and then wait for idle. writePost seeds data through the app's own multipart submit
 * function. answerPicker completes whichever activity the app started for a result, using
 * Robolectric shadows. Inspectable lets a test reach the NavigationState that App keeps by tagging
 * each new activity's compose view for inspection, so its composition tables can be searched.
 */
package ir.cyritro.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.navigation.NavigationState
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.screens.addnewpost.submitBlogPostMultipart
import ir.cyritro.app.services.AuthService
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import ir.cyritro.app.state.appScope
import kotlinx.coroutines.Job

// Helpers of the blog, profile and subscription tests.

private fun memberId() = AuthService.getUserData()!!.memberId!!


/**
 * Ends what an earlier test's app left running in the app's scope: a load of the session's plan that
 * fails once that test's server is gone would otherwise clear the plan of this test's member.
 */
fun freshAppScope() = object : ExternalResource() {
    override fun before() {
        // The children are copied into a list before they are cancelled, so the wait below tracks
        // exactly those jobs.
        val loads = appScope.coroutineContext[Job]!!.children.toList()
        loads.forEach { it.cancel() }
        // The cancelled loads end on the main looper, before this test signs its member in.
        val until = System.currentTimeMillis() + 5_000
        // The main looper is idled until every cancelled job completes, with a limit of five
        // seconds so that a stuck job cannot hang the test.
        while (loads.any { !it.isCompleted } && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }
}

/** The logged-in member posts [title] in category [categoryId]; returns the post's id. */
fun writePost(title: String, categoryId: Int, content: String = "متن $title"): Int = runBlocking {
    // Multipart form fields are all strings, so the ids and the flag are sent as text.
    val fields = listOf("BlogPostId" to "0", "MemberId" to memberId().toString(), "Title" to title, "Content" to content,
        "Active" to "true", "cateogoryIdList" to categoryId.toString())
    // The new post's id is read from the answer's JSON; the !! fails the caller if the answer has
    // no BlogPostId.
    submitBlogPostMultipart(false, fields, null).json.get("BlogPostId").int!!
}

/**
 * Taps the profile tab, then its entry [entry] (scrolled into the list). A member with a plan waits
 * until the tab shows it: the app loads the plan after start, and the entries it opens are locked
 * until then.
 */
fun ComposeTestRule.openFromProfile(entry: String, planned: Boolean = true) {
    tap("پروفایل")
    waitFor("حساب کاربری من")
    // substring is used because the label carries the number of days in front of its words.
    if (planned) waitFor("روز باقی‌مانده", substring = true)
    // Each scrollable list is tried in turn until the entry shows; runCatching swallows the
    // failure from a list that does not hold the entry.
    val lists = onAllNodes(hasScrollToNodeAction())
    for (i in lists.fetchSemanticsNodes().indices) {
        if (!shows(entry)) runCatching { lists[i].performScrollToNode(hasText(entry)) }
    }
    tap(entry)
}

/**
 * Waits for a toast. Its own timer hides it, and the test clock may run that timer out between two
 * looks, so the clock moves one frame a look while this waits.
 */
fun ComposeTestRule.waitForToast(text: String, substring: Boolean = false) {
    // With autoAdvance off, the clock moves one frame per poll, so the toast cannot time out
    // unseen between two looks.
    mainClock.autoAdvance = false
    try {
        waitUntil(10_000) { ShadowLooper.idleMainLooper(); mainClock.advanceTimeByFrame(); shows(text, substring) }
    } finally {
        // The finally block restores autoAdvance even when the wait times out and throws.
        mainClock.autoAdvance = true
    }
}

/** Taps the last node showing [text]: the one on the dialog or at the foot of the form. */
fun ComposeTestRule.tapLast(text: String) {
    waitFor(text)
    // The scroll is attempted but ignored when the node is not inside a scrollable container.
    onAllNodes(hasText(text)).onLast().also { runCatching { it.performScrollTo() } }.performClick()
    waitForIdle()
}

/** Taps the icon [glyph] in the row of [text] (the one nearest to it). */
fun ComposeTestRule.tapIconBeside(glyph: String, text: String) {
    waitFor(text)
    // The row is located by the vertical centre of the text's bounds.
    val y = onAllNodes(hasText(text)).onFirst().also { runCatching { it.performScrollTo() } }.fetchSemanticsNode().boundsInRoot.center.y
    // For example, with the text centred at y 300 and glyphs at 120, 310 and 640, the glyph at 310
    // is chosen.
    val icon = onAllNodes(hasText(glyph)).fetchSemanticsNodes().minBy { kotlin.math.abs(it.boundsInRoot.center.y - y) }
    // The icon is matched by its semantics id, so the click reaches exactly the chosen node even
    // when several nodes show the same glyph.
    onNode(SemanticsMatcher("node ${icon.id}") { it.id == icon.id }).performClick()
    waitForIdle()
}

/** The system back button. */
fun AndroidComposeTestRule<*, out ComponentActivity>.back() {
    runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}


/** Answers the picker or camera the app opened last: [write] fills the file it hands back. */
fun AndroidComposeTestRule<*, out ComponentActivity>.answerPicker(name: String, write: (java.io.OutputStream) -> Unit) {
    val shadow = shadowOf(activity)
    // The app starts the activity asynchronously, so the helper polls until one is waiting for a
    // result before consuming it.
    waitUntil(10_000) { shadow.peekNextStartedActivityForResult() != null }
    val started = shadow.nextStartedActivityForResult.intent
    @Suppress("DEPRECATION")
    val output = started.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
    // The camera writes where the app's file provider points (its "images" folder of the cache).
    val file = if (output != null) File(File(activity.cacheDir, "images"), output.lastPathSegment!!) else File(activity.cacheDir, name)
    file.outputStream().use(write)
    // The camera result comes back with no data Intent because the photo is already at the output
    // address; a pick returns the file's Uri as its data.
    shadow.receiveResult(started, Activity.RESULT_OK, if (output == null) Intent().setData(Uri.fromFile(file)) else null)
    waitForIdle()
}

/**
 * Lets the test reach the app's navigation: the composition of each activity created from now on is
 * opened to inspection, where [appNavigation] finds the state App keeps.
 */
class Inspectable : ExternalResource() {
    /**
     * The set holds its composition tables weakly, so the tables of destroyed activities can be
     * collected.
     */
    private val tables = java.util.Collections.newSetFromMap(java.util.WeakHashMap<CompositionData, Boolean>())
    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPostCreated(activity: Activity, state: Bundle?) {
            // The post-created callback runs after onCreate has set the content, so the compose
            // view exists; setting the inspection tag on it makes compose record the view's
            // composition tables into tables.
            activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
                .setTag(androidx.compose.ui.R.id.inspection_slot_table_set, tables)
        }
        override fun onActivityCreated(activity: Activity, state: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun before() = RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(callbacks)
    override fun after() = RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(callbacks)

    fun appNavigation(): Navigation {
        // The search is depth first over each group's data slots, returning the first
        // NavigationState found and otherwise descending into the child groups.
        fun find(groups: Iterable<CompositionGroup>): NavigationState? = groups.firstNotNullOfOrNull { group ->
            group.data.firstNotNullOfOrNull { it as? NavigationState } ?: find(group.compositionGroups)
        }
        // firstNotNullOf throws when no live composition holds a NavigationState, for example when
        // no activity was created after before ran.
        return tables.firstNotNullOf { find(it.compositionGroups) }.rootNavigation
    }
}
