/*
 * Bridges a back callback of any return type to the activity's back dispatcher.
 */
package ir.cyritro.app.platform

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable

/**
 * Handles the system back press while enabled; on Android this is the activity's BackHandler. A
 * handler that answers false had nothing to pop: Android's own back follows, and the activity
 * finishes.
 */
@Composable
fun <T> PlatformBackHandler(enabled: Boolean = true, onBack: () -> T) {
    val activity = LocalActivity.current
    BackHandler(enabled) {
        // The answer is compared by equality, so Unit or true never finishes the activity; only a
        // Boolean false does.
        if (onBack() == false) activity?.finish()
    }
}
