package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Waits 300 ms, then shows the image source options.
 */
suspend fun showModalAfterDelay(
    modalVisible: MutableState<Boolean>,
) {
    // The delay is cancellable, so cancelling the caller during the wait means the options never
    // appear.
    delay(300)
    showImageSourceOptions(
        modalVisible
    )
}

/**
 * Opens the image source options, as ImageUpload's own showImageSourceOptions does.
 */
private fun showImageSourceOptions(modalVisible: MutableState<Boolean>) {
    modalVisible.value = true
}
