/*
 * Decides when app update checks run and shows the update modal. Checks run only for a signed-in
 * user with a nonzero member id while the home screen is shown: scheduled checks when those inputs
 * change, and an activation check on resume after a pause. AppUpdateHost reads the modal's
 * visibility and content from AppUpdateState and routes its four buttons back to it.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import ir.cyritro.app.state.AppUpdateState
import ir.cyritro.app.state.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun AppUpdateEffects() {
    val isAuthenticated = AuthState.isAuthenticated
    val memberId = AuthState.user?.memberId
    val isHomeScreen = AppUpdateState.isHomeScreen

    // Leaving this branch disposes the effects below, so the remembered flag starts again as false
    // when the branch is entered again.
    if (isAuthenticated && memberId != null && memberId != 0 && isHomeScreen) {
        // Restarts, and so runs the scheduled checks again, whenever any of the three keys changes
        // while the branch stays active.
        LaunchedEffect(isAuthenticated, memberId, isHomeScreen) {
            AppUpdateState.runScheduledChecks()
        }

        val coroutineScope = rememberCoroutineScope()
        var wasInBackground by remember { mutableStateOf(false) }

        LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
            wasInBackground = true
        }

        // Check for updates again only when the app returns from the background
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            // An observer added while the app is already resumed gets ON_RESUME at once, and the
            // flag keeps that first event from triggering a check.
            if (wasInBackground) {
                wasInBackground = false
                coroutineScope.launch {
                    AppUpdateState.checkForUpdateOnAppActivation()
                }
            }
        }
    }
}

@Composable
fun AppUpdateHost() {
    AppUpdateEffects()

    val showUpdateModal = AppUpdateState.showUpdateModal
    val updateInfo = AppUpdateState.updateInfo

    AppUpdateModal(
        show = showUpdateModal,
        info = updateInfo,
        onDownload = { AppUpdateState.handleDirectDownload() },
        onStore = { AppUpdateState.handleCafeBazarDownload() },
        onSchedule = { AppUpdateState.handleLater() },
        onDismiss = { AppUpdateState.handleClose() },
    )
}

/**
 * The resume handler of [AppUpdateEffects] with its state passed by hand: after a stay in the
 * background, clears the flag and checks for an update again in [scope].
 */
@Suppress("UNCHECKED_CAST")
internal fun launchAppUpdateAction(scope: CoroutineScope, wasInBackground: MutableState<*>): Any? {
    val flag = wasInBackground as MutableState<Boolean>
    // With the flag false, the call does nothing and still returns Unit.
    if (flag.value) {
        flag.value = false
        scope.launch {
            AppUpdateState.checkForUpdateOnAppActivation()
        }
    }
    return Unit
}
