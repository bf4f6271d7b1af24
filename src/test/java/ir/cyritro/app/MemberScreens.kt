package ir.cyritro.app

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performScrollToNode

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

fun ComposeTestRule.dump(): String = onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).fetchSemanticsNodes().joinToString("\n---\n") { root ->
    fun walk(n: androidx.compose.ui.semantics.SemanticsNode): List<String> =
        listOfNotNull(n.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }?.joinToString()) + n.children.flatMap { walk(it) }
    walk(root).joinToString(" | ")
}
