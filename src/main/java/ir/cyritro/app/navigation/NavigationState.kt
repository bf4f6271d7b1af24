/*
 * Keeps the app's navigation state in Compose snapshot lists: a root stack of full-screen routes,
 * a home stack shown inside the starting tab, and a history of selected tabs. rootNavigation edits
 * the root stack, while homeNavigation pushes home routes onto the home stack and hands other
 * names to rootNavigation. handleBack unwinds these layers in turn, and resetRoot restores all
 * three.
 */
package ir.cyritro.app.navigation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

class NavigationState(startScreens: List<Route>) {
    val root: SnapshotStateList<Route> = mutableStateListOf<Route>().also { it.addAll(startScreens) }
    /**
     * The bottom entry stays HomeScreen, since every pop in this class keeps at least one entry
     * and resetRoot adds it back.
     */
    val homeStack: SnapshotStateList<Route> = mutableStateListOf<Route>().also { it.add(Route("HomeScreen")) }

    // Tabs visited in order; the home tab is the starting entry
    private val tabHistory: MutableList<String> = mutableListOf("\u062e\u0627\u0646\u0647")
    /**
     * Always equals the last tabHistory entry; only this class changes either of them.
     */
    var currentTab: String by mutableStateOf("\u062e\u0627\u0646\u0647")
        private set

    /**
     * Stops at MainTabs or at the bottom entry, so without a MainTabs route only the first route
     * remains.
     */
    private fun popToMainTabs() {
        while (root.size > 1 && root.last().name != "MainTabs") {
            root.removeAt(root.lastIndex)
        }
    }

    // Back press: home stack first, then tab history, then the root stack
    fun handleBack(): Boolean {
        // The home stack and tab history count only while MainTabs is on top, and the home stack
        // only while the starting tab is selected. Returns false when nothing was popped. For
        // example, with history [start, A, B] on MainTabs, B is dropped and A is selected.
        val rootTop = root.lastOrNull()
        if (rootTop?.name == "MainTabs") {
            if (currentTab == "\u062e\u0627\u0646\u0647" && homeStack.size > 1) {
                homeStack.removeAt(homeStack.lastIndex)
                return true
            }
            if (tabHistory.size > 1) {
                tabHistory.removeAt(tabHistory.lastIndex)
                currentTab = tabHistory.last()
                return true
            }
        }
        if (root.size > 1) {
            root.removeAt(root.lastIndex)
            return true
        }
        return false
    }

    fun resetRoot(screens: List<Route>) {
        root.clear()
        root.addAll(screens)
        homeStack.clear()
        homeStack.add(Route("HomeScreen"))
        tabHistory.clear()
        tabHistory.add("\u062e\u0627\u0646\u0647")
        currentTab = "\u062e\u0627\u0646\u0647"
    }

    /**
     * Each tab stays in the history only once, so selecting start with history [start, A] gives
     * [A, start].
     */
    fun selectTab(name: String) {
        if (name == currentTab) return
        tabHistory.remove(name)
        tabHistory.add(name)
        currentTab = name
    }

    /**
     * Tab names and MainTabs unwind to the tab screen and switch tab, while Auth and IntroFlow
     * push Login and WelcomeIntro.
     */
    val rootNavigation: Navigation = object : Navigation {
        override fun navigate(name: String, params: Map<String, Any?>) {
            if (Tabs.all.contains(name)) {
                popToMainTabs()
                selectTab(name)
                return
            }
            if (name == "MainTabs") {
                popToMainTabs()
                // A missing, non-string or unknown screen param leaves the current tab as it is.
                val tab = params["screen"] as? String
                if (tab != null && Tabs.all.contains(tab)) selectTab(tab)
                return
            }
            if (name == "Auth") {
                root.add(Route("Login", params))
                return
            }
            if (name == "IntroFlow") {
                root.add(Route("WelcomeIntro", params))
                return
            }
            root.add(Route(name, params))
        }
        override fun replace(name: String, params: Map<String, Any>) {
            if (root.isNotEmpty()) root.removeAt(root.lastIndex)
            root.add(Route(name, params))
        }
        override fun reset(name: String, params: Map<String, Any>) {
            resetRoot(listOf(Route(name, params)))
        }
        override fun popToTop() {
            while (root.size > 1) root.removeAt(root.lastIndex)
        }
        override fun goBack() { handleBack() }
        override fun canGoBack(): Boolean = root.size > 1
        override fun setParams(params: Map<String, Any>) {
            val top = root.lastOrNull() ?: return
            // Keys in params override existing ones, and assigning a new map lets Compose see the
            // change.
            top.params = top.params + params
        }
    }

    val homeNavigation: Navigation = object : Navigation {
        override fun navigate(name: String, params: Map<String, Any?>) {
            // Unlike rootNavigation, tab switches here leave the root stack untouched.
            if (Tabs.all.contains(name)) { selectTab(name); return }
            if (name == "MainTabs") {
                val tab = params["screen"] as? String
                if (tab != null && Tabs.all.contains(tab)) selectTab(tab)
                return
            }
            if (name in homeStackRoutes || name == "HomeScreen") {
                homeStack.add(Route(name, params))
            } else {
                rootNavigation.navigate(name, params)
            }
        }
        override fun replace(name: String, params: Map<String, Any>) {
            if (homeStack.size > 1) homeStack.removeAt(homeStack.lastIndex)
            homeStack.add(Route(name, params))
        }
        override fun reset(name: String, params: Map<String, Any>) {
            rootNavigation.reset(name, params)
        }
        override fun popToTop() {
            while (homeStack.size > 1) homeStack.removeAt(homeStack.lastIndex)
        }
        override fun goBack() {
            // Pops the home stack above its base entry, or else falls back to handleBack, which
            // may switch tabs or pop the root stack.
            if (homeStack.size > 1) homeStack.removeAt(homeStack.lastIndex)
            else rootNavigation.goBack()
        }
        override fun canGoBack(): Boolean = homeStack.size > 1 || root.size > 1
        override fun setParams(params: Map<String, Any>) {
            val top = homeStack.lastOrNull() ?: return
            top.params = top.params + params
        }
    }
}
