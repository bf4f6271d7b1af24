/*
 * Lets Kotlin callers use NavigationKt's composition locals, route sets and hooks. Each getter
 * calls NavigationKt on every read, so nothing is cached here.
 */
package ir.cyritro.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer

// Kotlin forms of the members NavigationKt holds; each reads the same field there.

val LocalNavigation: ProvidableCompositionLocal<Navigation> get() = NavigationKt.getLocalNavigation()

val LocalRoute: ProvidableCompositionLocal<Route> get() = NavigationKt.getLocalRoute()

val homeStackRoutes: Set<String> get() = NavigationKt.getHomeStackRoutes()

val gestureDisabledRoutes: Set<String> get() = NavigationKt.getGestureDisabledRoutes()

/**
 * useNavigation and useRoute pass the current composer and changed flags 0 to NavigationKt's
 * functions.
 */
@Composable
fun useNavigation(): Navigation = NavigationKt.useNavigation(currentComposer, 0)

@Composable
fun useRoute(): Route = NavigationKt.useRoute(currentComposer, 0)

