/*
 * Holds observable Compose state for a single toast. showToast sets the message, type and
 * visibility together, while hideToast only hides the toast and keeps the last message and type.
 */
package ir.cyritro.app.hooks

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ToastState {
    /**
     * Unlike message and type, visibility has a public setter, so callers can also hide the toast
     * by assigning it directly.
     */
    var toastVisible by mutableStateOf(false)
    var toastMessage by mutableStateOf("")
        private set
    var toastType by mutableStateOf("error")
        private set

    fun showToast(message: String, type: String = "error") {
        toastMessage = message
        toastType = type
        toastVisible = true
    }

    fun hideToast() {
        toastVisible = false
    }

    fun showError(message: String) = showToast(message, "error")

    fun showSuccessMessage(message: String) = showToast(message, "success")
}
