package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.MediaPickerController
import ir.cyritro.app.platform.PickedMedia
import ir.cyritro.app.screens.galleryitem.galleryUtcIsoNow
import ir.cyritro.app.utils.currentTimeMillis
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

// Callbacks for the gallery screen's pickers, dialogs and close actions, and the upload of a new image.

private fun showGalleryPermissionError(toast: ToastState, reason: String): Unit {
    // The reason is ignored; the toast always shows the same fixed message.
    toast.showToast("نیاز به دسترسی گالری دارید", "error")
    return Unit
}

private fun onGalleryMediaPicked(
    pickerVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    galleryId: Int?,
    galleryTitle: String?,
    toast: ToastState,
    uploading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>,
    loading: MutableState<Boolean>,
    picked: List<PickedMedia>
): Unit {
    // An empty pick does nothing and leaves the picker open. Only the first picked file is
    // uploaded.
    if (picked.isEmpty()) return Unit
    val file = picked.first()
    setPickerVisible(pickerVisible, false)
    uploadNewImage(scope, galleryId, galleryTitle, toast, uploading, galleryItems, loading, file)
    return Unit
}

private fun onOpenCamera(
    cameraPicker: MediaPickerController,
    toast: ToastState,
    pickerVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    galleryId: Int?,
    galleryTitle: String?,
    uploading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>,
    loading: MutableState<Boolean>
): Unit {
    cameraPicker.takePhoto(
        { showCameraPermissionError(toast, it) },
        { onCameraMediaPicked(pickerVisible, scope, galleryId, galleryTitle, toast, uploading, galleryItems, loading, it) }
    )
    return Unit
}

private fun showCameraPermissionError(toast: ToastState, reason: String): Unit {
    // The reason is ignored here too.
    toast.showToast("نیاز به دسترسی دوربین دارید", "error")
    return Unit
}

private fun onCameraMediaPicked(
    pickerVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    galleryId: Int?,
    galleryTitle: String?,
    toast: ToastState,
    uploading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>,
    loading: MutableState<Boolean>,
    picked: List<PickedMedia>
): Unit {
    // Same rule as for gallery picks: an empty result leaves the picker open, and only the first
    // file is used.
    if (picked.isEmpty()) return Unit
    val file = picked.first()
    setPickerVisible(pickerVisible, false)
    uploadNewImage(scope, galleryId, galleryTitle, toast, uploading, galleryItems, loading, file)
    return Unit
}

private fun onCloseClick(scope: CoroutineScope, slide: Animatable<Float, *>, fade: Animatable<Float, *>, visible: MutableState<Boolean>, pickerVisible: MutableState<Boolean>): Unit {
    closeAction(scope, slide, fade, visible, pickerVisible)
    return Unit
}

private fun onDeleteItemClick(
    galleryId: Int?,
    scope: CoroutineScope,
    deleteTarget: MutableState<JsonObject?>,
    slide: Animatable<Float, *>,
    fade: Animatable<Float, *>,
    showDeleteDialog: MutableState<Boolean>,
    toast: ToastState,
    deleting: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>
): Unit {
    confirmDeleteItem(galleryId, scope, deleteTarget, slide, fade, showDeleteDialog, toast, deleting, loading, galleryItems)
    return Unit
}

private fun onCancelGalleryDelete(scope: CoroutineScope, slide: Animatable<Float, *>, fade: Animatable<Float, *>, visible: MutableState<Boolean>): Unit {
    closeDeleteGallery(scope, slide, fade, visible)
    return Unit
}

private fun onConfirmGalleryDelete(
    galleryId: Int?,
    scope: CoroutineScope,
    slide: Animatable<Float, *>,
    fade: Animatable<Float, *>,
    visible: MutableState<Boolean>,
    toast: ToastState,
    navigation: Navigation,
    deleting: MutableState<Boolean>
): Unit {
    confirmDeleteGallery(galleryId, scope, slide, fade, visible, toast, navigation, deleting)
    return Unit
}

private fun clearError(errorMessage: MutableState<String?>): Unit {
    setErrorMessage(errorMessage, null)
    return Unit
}

private fun hideToast(toast: ToastState): Unit {
    toast.toastVisible = false
    return Unit
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean): Unit {
    state.value = value
    return Unit
}

private fun readFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun writeFlag(state: MutableState<Boolean>, value: Boolean): Unit {
    state.value = value
    return Unit
}

// Uploads the picked image to the gallery, then reloads the item list.
private fun uploadNewImage(
    scope: CoroutineScope,
    galleryId: Int?,
    galleryTitle: String?,
    toast: ToastState,
    uploading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>,
    loading: MutableState<Boolean>,
    file: PickedMedia
): Unit {
    scope.launch {
        try {
            setUploading(uploading, true)
            val bytes = file.bytes()
            // A blank file name is replaced with a timestamped .jpg name, so the multipart part
            // always has a name.
            val fileName = file.fileName.ifBlank { "gallery-item-${currentTimeMillis()}.jpg" }
            val inferredMime = file.mimeType.ifBlank { "image/jpeg" }
            // A blank MIME type becomes image/jpeg. A non-image type falls back on the file
            // extension: "application/octet-stream" with "photo.PNG" gives image/png, and any
            // other extension gives image/jpeg.
            val mimeType = if (inferredMime.startsWith("image/")) {
                inferredMime
            } else if (fileName.substringAfterLast('.', "").lowercase() == "png") {
                "image/png"
            } else {
                "image/jpeg"
            }
            val payload = mapOf(
                "ImageGalleryItemId" to "0",
                "ImageGalleryId" to (galleryId?.toString() ?: "0"),
                "Title" to (galleryTitle?.takeIf { it.isNotEmpty() } ?: "تصویر جدید"),
                "ImageFileName" to "",
                "ImageURL" to "",
                "ShowOrder" to getGalleryItems(galleryItems).size.toString(),
                "Active" to "true",
                "ActiveStr" to "فعال",
                "InsertDate" to galleryUtcIsoNow(),
                "ShamsiInsertDate" to ""
            )
            val multipartResult = Api.upload(
                path = "ImageGalleryItem/Add",
                files = listOf(ApiFilePart("imageFile", fileName, mimeType, bytes)),
                payload = payload,
                timeoutMillis = 60000L
            )
            if (multipartResult.ok == false) {
                // Only an explicit ok == false counts as failure. The server's Message is shown
                // when it is non-empty, and the generic upload error otherwise.
                throw Exception(str(multipartResult.json, "Message").takeIf { it?.isNotEmpty() == true } ?: "خطا در آپلود تصویر")
            }
            toast.showToast("تصویر با موفقیت اضافه شد", "success")
            // The list is reloaded from the server rather than patched locally, so the new item
            // shows as the server stored it.
            fetchGalleryItems(galleryId, toast, loading, galleryItems)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic catch, so a cancelled upload stops
            // quietly instead of showing an error toast.
            throw e
        } catch (e: Exception) {
            toast.showToast(e.message?.takeIf { it.isNotEmpty() } ?: "خطا در آپلود تصویر", "error")
        } finally {
            // The uploading flag is cleared on success, failure and cancellation alike.
            setUploading(uploading, false)
        }
    }
    return Unit
}
