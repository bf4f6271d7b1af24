package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Waits 300 ms, then shows the delete confirmation modal. */
internal suspend fun deleteModalShowDelay(deleteModalVisible: MutableState<Boolean>) {
    // Cancelling the coroutine during this wait leaves the modal hidden.
    delay(300)
    deleteModalVisible.value = true
}
