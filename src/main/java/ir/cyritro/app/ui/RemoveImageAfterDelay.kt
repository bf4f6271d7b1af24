/*
 * Suspends for 300 milliseconds, then removes the selected image by its id through removeImage,
 * passing along both delete-related states.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState

suspend fun removeImageAfterDelay(
    sel: ImageItem,
    imageToDeleteState: MutableState<String?>,
    deleteModalVisibleState: MutableState<Boolean>
) {
    kotlinx.coroutines.delay(300L)
    removeImage(imageToDeleteState, deleteModalVisibleState, sel.id)
}
