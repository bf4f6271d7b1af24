package ir.cyritro.app.platform

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

/**
 * Handles the system back press while enabled; on Android this is the activity's BackHandler.
 */
@Composable
fun PlatformBackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    BackHandler(enabled, onBack)
}
