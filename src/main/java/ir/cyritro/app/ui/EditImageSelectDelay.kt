package ir.cyritro.app.ui

import ir.cyritro.app.platform.MediaPickerController
import kotlinx.coroutines.delay

/** Waits 300 ms, then opens the image picker. */
internal suspend fun editImageSelectDelay(
    picker: MediaPickerController,
    onChangeImage: (String?) -> Unit,
) {
    // If cancelled during this wait, the picker never opens.
    delay(300)
    selectImage(picker, onChangeImage)
}
