package ir.cyritro.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope

/**
 * Whether the destination owning this composition currently has focus;
 * `true` unless a different value is provided.
 */
val LocalIsFocused = staticCompositionLocalOf { true }

/**
 * Runs [effect] while the destination is focused, restarting whenever the focus state
 * or any of the additional [keys] change.
 */
@Composable
fun useFocusEffect(vararg keys: Any?, effect: suspend CoroutineScope.() -> Unit) {
    val focused = LocalIsFocused.current
    // Keying on focused cancels a running effect when focus is lost; the restarted block then does
    // nothing until focus returns.
    LaunchedEffect(focused, *keys) {
        if (focused) effect()
    }
}

@Composable
fun useIsFocused(): Boolean = LocalIsFocused.current
