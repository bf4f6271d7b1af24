/*
 * Holds the press and dismiss handlers of the image upload and image input screens; they only
 * write shared MutableState values and launch short delayed coroutines. Deleting takes two steps:
 * a press stores the item's id and shows the delete modal, and removal happens only when that
 * modal is confirmed. Each step that follows closing the viewer or a sheet waits 300 ms in its own
 * coroutine in the given scope.
 */
@file:Suppress("UNCHECKED_CAST")

package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import ir.cyritro.app.platform.PickedMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ImageUpload's and ImageInput's handlers in the form their merged lambda classes call them: the
// states a handler reads and writes are passed in, in the order the lambda captured them.

/**
 * ImageUpload's removeImage: remembers the id and opens the delete modal. Nothing is removed until
 * the modal is confirmed.
 */
internal fun removeImage(imageToDelete: MutableState<String?>, deleteModalVisible: MutableState<Boolean>, id: String) {
    // Overwrites any id still pending, so only one deletion can wait for confirmation at a time.
    imageToDelete.value = id
    deleteModalVisible.value = true
}

/** A card's remove button: asks to remove [item] through the delete modal. */
internal fun onImageItemRemove(item: ImageItem, imageToDelete: MutableState<*>, deleteModalVisible: MutableState<*>) {
    removeImage(imageToDelete as MutableState<String?>, deleteModalVisible as MutableState<Boolean>, item.id)
}

/** ImageUpload's handleImagePress: opens the viewer on [item]. */
internal fun onImageItemPreview(item: ImageItem, selectedImageForView: MutableState<*>, imageViewerVisible: MutableState<*>) {
    (selectedImageForView as MutableState<ImageItem?>).value = item
    (imageViewerVisible as MutableState<Boolean>).value = true
}

/**
 * The press on a card of the multiple list: a video with an onVideoPress callback goes to that
 * callback, anything else opens the viewer.
 */
internal fun onImageItemClick(
    item: ImageItem,
    currentOnVideoPress: State<*>,
    selectedImageForView: MutableState<*>,
    imageViewerVisible: MutableState<*>,
) {
    // Read through the State at press time, so the newest onVideoPress is used even if the card
    // was composed with an older one; null means there is no handler.
    val videoPress = currentOnVideoPress.value as (() -> Unit)?
    if (item.uri.isNotEmpty() && iuIsVideo(item) && videoPress != null) {
        // A video with a handler goes only to the handler; the same video without one opens the
        // viewer.
        videoPress()
    } else {
        // Reached by images, by items with an empty uri, and by videos with no handler.
        onImageItemPreview(item, selectedImageForView, imageViewerVisible)
    }
}

/**
 * The press on the single card. It differs from [onImageItemClick] only in leaving out the empty-URI
 * check, which iuIsVideo already makes.
 */
internal fun onImageItemLongClick(
    item: ImageItem,
    currentOnVideoPress: State<*>,
    selectedImageForView: MutableState<*>,
    imageViewerVisible: MutableState<*>,
) {
    val videoPress = currentOnVideoPress.value as (() -> Unit)?
    if (iuIsVideo(item) && videoPress != null) {
        videoPress()
    } else {
        onImageItemPreview(item, selectedImageForView, imageViewerVisible)
    }
}

/** ImageUpload's handleCloseDeleteModal: hides the delete modal and forgets the pending id. */
internal fun onImageUploadDismiss(deleteModalVisible: MutableState<*>, imageToDelete: MutableState<*>) {
    (deleteModalVisible as MutableState<Boolean>).value = false
    (imageToDelete as MutableState<String?>).value = null
}

/**
 * ImageUpload's handleCloseImageViewer: hides the viewer at once and clears the viewed item 300 ms
 * later.
 */
internal fun launchImageUploadAction(scope: CoroutineScope, imageViewerVisible: MutableState<*>, selectedImageForView: MutableState<*>) {
    (imageViewerVisible as MutableState<Boolean>).value = false
    // The clear does not check which item is selected: whatever is being viewed 300 ms later is
    // set to null.
    scope.launch {
        delay(300)
        (selectedImageForView as MutableState<ImageItem?>).value = null
    }
}

/**
 * The viewer's delete action: closes the viewer, then after 300 ms asks to remove [item] through the
 * delete modal.
 */
internal fun onImageItemConfirmed(
    scope: CoroutineScope,
    imageViewerVisible: MutableState<*>,
    selectedImageForView: MutableState<*>,
    imageToDelete: MutableState<*>,
    deleteModalVisible: MutableState<*>,
    item: ImageItem,
) {
    launchImageUploadAction(scope, imageViewerVisible, selectedImageForView)
    // Both coroutines wait 300 ms from nearly the same moment, so the item is cleared at about the
    // time the delete modal opens, in no fixed order.
    scope.launch {
        delay(300)
        onImageItemRemove(item, imageToDelete, deleteModalVisible)
    }
}

/** The loading icon's layer: turns it by the animated rotation, in degrees. */
internal fun applyStateGraphicsLayer(rotation: State<*>, scope: GraphicsLayerScope) {
    // Read inside the layer block, so each new rotation reaches the layer; 90f turns the icon a
    // quarter turn.
    scope.rotationZ = rotation.value as Float
}

/** A viewer action's press: hands [item] to the action. */
internal fun invokeImageUploadPartsCallback(callback: (Any?) -> Any?, item: ImageItem): Any? = callback(item)

/**
 * ImageInput's handleDeleteImage: closes the main sheet, then opens the delete confirmation 300 ms
 * later.
 */
internal fun launchImageInputAction(scope: CoroutineScope, modalVisible: MutableState<*>, deleteModalVisible: MutableState<*>) {
    (modalVisible as MutableState<Boolean>).value = false
    // The wait happens inside the coroutine, so this returns as soon as the sheet is hidden.
    scope.launch { deleteModalShowDelay(deleteModalVisible as MutableState<Boolean>) }
}

/** ImageInput's delete confirmation: hides the card, then tells the caller to clear the image. */
internal fun invokeImageInputCallback(onImageSelect: (Any?) -> Any?, deleteModalVisible: MutableState<*>): Any? {
    (deleteModalVisible as MutableState<Boolean>).value = false
    // The modal flag drops first. Passing null tells the caller that no image remains, and the
    // callback's result is returned as is.
    return onImageSelect(null)
}

/** A preview tile's press in ImageInputList: hands the tile's image to onItemClick. */
internal fun invokeImageInputListCallback(onItemClick: (Any?) -> Any?, item: String): Any? = onItemClick(item)

/**
 * ImageInput's picker result: only the first picked image reaches onImageSelect, and an empty
 * result changes nothing.
 */
internal fun imageInputImagesPicked(onImageSelect: Function1<*, *>?, list: List<*>?) {
    // A null list throws here and an empty one does nothing; of three picks, only the first one's
    // uri is passed on.
    if (list!!.isNotEmpty()) {
        (onImageSelect as (String?) -> Unit)((list[0] as PickedMedia).uri)
    }
}
