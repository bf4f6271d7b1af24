/*
 * Builds the main screen as a column. A weighted box shows the content of state.currentTab, and
 * the tab bar below it changes the tab through state.selectTab. Each tab's content is a shared
 * lambda held by ComposableSingletons$MainTabsKt. Only the home tab wraps its lambda in a
 * StackHost over state.homeStack, with homeNavigation provided as LocalNavigation. Switching tabs
 * switches the when branch, so the previous tab's content leaves composition along with its
 * remembered state.
 */
package ir.cyritro.app.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

/**
 * The host of route "MainTabs": the selected tab above a bottom bar of the three tabs. The home
 * tab is its own card stack (NavigationState.homeStack), driven by homeNavigation; the profile and
 * blog tabs are single screens that navigate on the root stack.
 */
@Composable
fun MainTabs(state: NavigationState) {
    // One shared instance supplies all three tab bodies, so none of them is rebuilt per call.
    val singletons = `ComposableSingletons$MainTabsKt`.INSTANCE
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        // The weight gives the tab content all the height the tab bar leaves, which keeps the bar
        // at the bottom.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            when (state.currentTab) {
                // Inside this provider, a screen that calls useNavigation gets homeNavigation. The
                // profile and blog branches sit outside it and read whatever Navigation an
                // ancestor provides.
                Tabs.Home -> CompositionLocalProvider(LocalNavigation provides state.homeNavigation) {
                    // Back presses pop the home stack through homeNavigation. Each card hands its
                    // route to the shared lambda with changed flags 0.
                    StackHost(
                        stack = state.homeStack,
                        onBack = { state.homeNavigation.goBack() },
                    ) { route -> singletons.`getLambda$354862143$shared`().invoke(route, currentComposer, 0) }
                }
                // The profile and blog bodies take no route, so they go through invokeTab instead
                // of a StackHost.
                Tabs.Profile -> invokeTab(singletons.`getLambda$_583002181$shared`())
                Tabs.Mag -> invokeTab(singletons.`getLambda$_863729934$shared`())
            }
        }
        // Placed after the weighted box, so the bar is laid out at the bottom of the column.
        TabBar(state)
    }
}

/** Runs a tab's shared composable lambda, which is compiled to a function of (Composer, changed). */
@Composable
private fun invokeTab(lambda: Function2<Any?, Any?, Any?>) {
    // Passing 0 as changed tells the lambda nothing about its inputs.
    lambda.invoke(currentComposer, 0)
}

// Tabs.all in its order; in the right-to-left layout the first one stands rightmost.
private val tabIcons = mapOf(Tabs.Profile to "person", Tabs.Home to "home", Tabs.Mag to "article")

/**
 * Builds the row of tab buttons; a press calls state.selectTab, and the row recomposes with the
 * new selection.
 */
@Composable
private fun TabBar(state: NavigationState) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White).navigationBarsPadding().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tabs.all fixes the order. Each entry's column has weight 1, so the tabs split the bar's
        // width evenly.
        Tabs.all.forEach { tab ->
            val selected = tab == state.currentTab
            // Icon and label share one tint: the primary colour when selected, grey otherwise.
            val tint = if (selected) CyritroColors.primary else Color(0xFF9E9E9E)
            Column(
                modifier = Modifier.weight(1f).clickable { state.selectTab(tab) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // getValue throws NoSuchElementException for a tab missing from tabIcons, so every
                // entry added to Tabs.all needs an icon here.
                MaterialIcons(tabIcons.getValue(tab), 24.dp, tint)
                // The tab value itself is the label, and the bold font marks the selected tab.
                AppText(
                    text = tab,
                    fontSize = 12.sp,
                    color = tint,
                    fontFamily = if (selected) RNFonts.Yekan_Bakh_Bold else RNFonts.Yekan_Bakh_Regular,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
