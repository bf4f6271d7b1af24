package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun showDeleteModalAfterDelay(showDeleteModalState: MutableState<Boolean?>) {
    // Cancelling during this 300 ms wait never opens the modal.
    delay(300)
    setShowDeleteModal(showDeleteModalState, true)
}

// CourseDetailsScreen keeps its own setter private to its file.
private fun <T> setShowDeleteModal(state: MutableState<T>, value: T) { state.value = value }
