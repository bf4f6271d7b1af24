package ir.cyritro.app.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object RNAlert {
    /**
     * Compose state, so composables that read it recompose when a new request replaces it.
     */
    internal var current: Any? by mutableStateOf(null)

    /**
     * Each call overwrites any pending request; alerts are not queued.
     */
    fun alert(
        title: String,
        message: String? = null,
        buttons: List<AlertButton> = listOf(AlertButton("OK")),
        cancelable: Boolean = true
    ) {
        // An empty button list falls back to a single "OK" button
        current = AlertRequest(
            title,
            message,
            buttons.ifEmpty { listOf(AlertButton("OK")) },
            cancelable
        )
    }
}
