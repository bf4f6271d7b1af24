/*
 * Picks the app's first screen after one stored-session check and resets the root stack to
 * MainTabs, Login or WelcomeIntro when the auth status changes. One NavigationState serves the
 * system back handler, the StackHost and the LocalNavigation value. The update and alert hosts
 * share the box with the stack.
 */
package ir.cyritro.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ir.cyritro.app.navigation.MainTabs
import ir.cyritro.app.navigation.LocalNavigation
import ir.cyritro.app.navigation.NavigationState
import ir.cyritro.app.navigation.RenderRoute
import ir.cyritro.app.navigation.Route
import ir.cyritro.app.navigation.StackHost
import ir.cyritro.app.platform.PlatformBackHandler
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppUpdateHost
import ir.cyritro.app.ui.AlertHost

internal object ComposableSingletonsAppKt {
  internal val lambda449849254: @Composable () -> Unit = {
    // Check the stored session once, when first composed
    remember {
      AuthState.checkAuthStatus()
      return@remember true
    }
    val state = remember {
      // Built once, after the session check above has run, so the first route matches the stored
      // auth status.
      return@remember NavigationState(
        listOf(
          if (AuthState.isAuthenticated()) Route(name="MainTabs")
          else Route(name="WelcomeIntro")
        )
      )
    }
    // Last seen auth status, so the root stack is only reset when it changes
    val lastAuth = remember {
      // A one-element array acts as a mutable holder that survives recomposition, and writing to
      // it does not trigger recomposition.
      return@remember booleanArrayOf(AuthState.isAuthenticated())
    }
    LaunchedEffect(AuthState.isAuthenticated()) {
      val authenticated = AuthState.isAuthenticated()
      // On the first run the stored status equals the current one, so the root chosen at start is
      // kept.
      if (authenticated != lastAuth[0]) {
        lastAuth[0] = AuthState.isAuthenticated()
        // Signed out after the intro was done (a log-out keeps it done), the member goes to Login.
        val target = if (AuthState.isAuthenticated()) "MainTabs" else if (AuthState.isIntroCompleted) "Login" else "WelcomeIntro"
        // Avoids rebuilding a root that is already just the target, e.g. [Login] when the target
        // is Login.
        if (!(state.root.size == 1 && state.root.first().name == target)) {
          state.resetRoot(
            listOf(
              Route(name=target)
            )
          )
        }
      }
    }
    PlatformBackHandler(
      enabled=true,
      onBack={
        state.handleBack()
      }
    )
    Box(
      modifier=Modifier.fillMaxSize()
        .background(Color.Companion.White),
      contentAlignment=Alignment.Companion.TopStart
    ) {
      // Screens in the root stack get the root navigation, while MainTabs is given the whole
      // state.
      CompositionLocalProvider(LocalNavigation provides state.rootNavigation) {
        StackHost(
          stack=state.root,
          onBack={
            state.rootNavigation.goBack()
          }
        ) { route: Route ->
          if (route.name == "MainTabs")
            MainTabs(state)
          else RenderRoute(route)
        }
      }
      // Drawn after the stack, so these hosts appear on top of it.
      AppUpdateHost()
      AlertHost()
    }
  }
}
