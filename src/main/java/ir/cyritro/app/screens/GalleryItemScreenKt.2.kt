package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.platform.MediaPickerController
import ir.cyritro.app.platform.PickedMedia
import ir.cyritro.app.ui.ImageInputList
import ir.cyritro.app.ui.RNAlert
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

// Scrollable body of the gallery item screen: the editable image list and, when available, the gallery info.
@Composable
private fun BoxScope.GalleryItemContent(
    scrollState: ScrollState,
    scope: CoroutineScope,
    hideInfo: Boolean,
    likeAnimation: Animatable<Float, AnimationVector1D>,
    data: UserData,
    toastState: ToastState,
    imagesState: MutableState<List<String>>,
    viewerIndexState: MutableIntState,
    viewerSessionState: MutableIntState,
    fullScreenState: MutableState<Boolean>,
    galleryInfoState: MutableState<JsonObject?>,
    likesCountState: MutableIntState,
    likedState: MutableState<Boolean>,
    ratedState: MutableState<Boolean>,
    ratingOptionsState: MutableState<List<RatingOption>>,
    ratingsState: MutableState<Map<String, Double>>,
) {
    Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
        // Removing filters by value, so every copy of a duplicated uri goes at once. A null uri
        // from the add callback is ignored, and an added uri is appended even when it is already
        // listed.
        ImageInputList(
            images(imagesState),
            { uri: String -> setImages(imagesState, images(imagesState).filter { it != uri }) },
            { uri: String? ->
                if (uri != null) {
                    setImages(imagesState, images(imagesState) + uri)
                }
            },
            { uri: String -> openViewer(scope, imagesState, viewerIndexState, viewerSessionState, fullScreenState, uri) },
            true,
        )
        // The info is read twice per composition, once here and once for the non-null argument
        // below. Both reads must see the same value for the !! to hold.
        if (!hideInfo && galleryInfo(galleryInfoState) != null) {
            GalleryItemInfo(
                galleryInfo(galleryInfoState)!!,
                likesCount(likesCountState),
                isLiked(likedState),
                isRated(ratedState),
                likeAnimation.value,
                {
                    handleLike(data, scope, galleryInfoState, ratedState, likedState, likesCountState, likeAnimation, toastState)
                },
                ratingOptions(ratingOptionsState),
                ratings(ratingsState),
                { map: Map<String, Double> -> setRatings(ratingsState, map) },
                { rating: Int ->
                    showToast(
                        toastState,
                        "\u0627\u0645\u062a\u06cc\u0627\u0632 \u0634\u0645\u0627 \u062f\u0631 $rating \u0628\u062e\u0634 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f",
                        "success",
                    )
                },
                { stars: Double ->
                    showToast(
                        toastState,
                        "\u0627\u0645\u062a\u06cc\u0627\u0632 ${toPersianDigits(jsToString(stars))} \u0633\u062a\u0627\u0631\u0647 \u062b\u0628\u062a \u0634\u062f",
                        "success",
                    )
                },
                { message: String ->
                    showToast(
                        toastState,
                        if (message.isEmpty()) "\u062e\u0637\u0627 \u062f\u0631 \u062b\u0628\u062a \u0627\u0645\u062a\u06cc\u0627\u0632" else message,
                        "error",
                    )
                },
            )
        }
    }
}

private fun navigateBack(navigation: Navigation) {
    navigation.goBack()
}

private fun onViewerIndexChange(viewerIndexState: MutableIntState, index: Int) {
    setViewerIndex(viewerIndexState, index)
}

private fun closeViewer(fullScreenState: MutableState<Boolean>) {
    setFullScreen(fullScreenState, false)
}

private fun hideToast(toastState: ToastState) {
    toastState.setToastVisible(false)
}

private fun dismissSourceSheet(sourceSheetState: MutableState<Boolean>) {
    setSourceSheetVisible(sourceSheetState, false)
}

// Adds the first image picked from the gallery and closes the source sheet.
private fun pickFromGallery(
    controller: MediaPickerController,
    imagesState: MutableState<List<String>>,
    sourceSheetState: MutableState<Boolean>,
) {
    // On error only an alert is shown. The images and the source sheet are left as they were.
    controller.pickImages(
        onError = {
            RNAlert.alert(
                "\u062a\u0648\u062c\u0647",
                "\u0645\u062a\u0623\u0633\u0641\u0627\u0646\u0647\u060c \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0639\u0645\u0644\u06cc\u0627\u062a \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u06af\u0627\u0644\u0631\u06cc \u062f\u0627\u0631\u06cc\u0645!",
            )
        },
    ) { list: List<PickedMedia> ->
        val media = list.firstOrNull()
        // Only the first picked item is used. An empty result adds nothing and leaves the source
        // sheet open.
        if (media != null) {
            setImages(imagesState, images(imagesState) + media.uri)
            setSourceSheetVisible(sourceSheetState, false)
        }
    }
}

// Adds a photo taken with the camera and closes the source sheet.
private fun takeCameraPhoto(
    controller: MediaPickerController,
    imagesState: MutableState<List<String>>,
    sourceSheetState: MutableState<Boolean>,
) {
    controller.takePhoto(
        {
            RNAlert.alert(
                "\u062a\u0648\u062c\u0647",
                "\u0645\u062a\u0623\u0633\u0641\u0627\u0646\u0647\u060c \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0639\u0645\u0644\u06cc\u0627\u062a \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u062f\u0648\u0631\u0628\u06cc\u0646 \u062f\u0627\u0631\u06cc\u0645!",
            )
        },
    ) { list: List<PickedMedia> ->
        val media = list.firstOrNull()
        // As with gallery picking, only the first result is added, and the sheet closes only when
        // there is one.
        if (media != null) {
            setImages(imagesState, images(imagesState) + media.uri)
            setSourceSheetVisible(sourceSheetState, false)
        }
    }
}

private fun closeActionSheet(
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    actionSheetState: MutableState<Boolean>,
) {
    closeAction(scope, animatable, animatable1, actionSheetState)
}

// Closes the action sheet, then opens the image source sheet.
private fun closeActionThenSelectSource(
    sourceSheetState: MutableState<Boolean>,
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    actionSheetState: MutableState<Boolean>,
) {
    // The source sheet is opened from the callback given to closeAction, not right after this
    // call.
    closeAction(scope, animatable, animatable1, actionSheetState) {
        selectImageSource(sourceSheetState)
    }
}

private fun closeDeleteDialog(
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    deleteDialogState: MutableState<Boolean>,
) {
    closeDelete(scope, animatable, animatable1, deleteDialogState)
}

private fun confirmDelete(
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    state1: MutableState<Boolean>,
    navigation: Navigation,
    state2: MutableState<Boolean>,
    toastState: ToastState,
) {
    confirmDeleteGallery(scope, state, animatable, animatable1, state1, navigation, state2, toastState)
}

private fun isProcessing(state: MutableState<Boolean>): Boolean = state.value

internal fun setProcessing(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Selects the tapped image and shows the full screen viewer after a short delay.
private fun openViewer(
    scope: CoroutineScope,
    imagesState: MutableState<List<String>>,
    viewerIndexState: MutableIntState,
    viewerSessionState: MutableIntState,
    fullScreenState: MutableState<Boolean>,
    uri: String,
) {
    // indexOf returns the first match, so with a duplicated uri the viewer opens at its first
    // copy. A uri missing from the list gives -1, which falls back to 0. For example, with [a, b,
    // c], tapping b gives 1 and an absent uri gives 0.
    val index = images(imagesState).indexOf(uri)
    setViewerIndex(viewerIndexState, if (index < 0) 0 else index)
    // The index is written before this coroutine starts, so it is already set when full screen
    // turns on 50 ms later.
    scope.launch {
        delay(50L)
        // Each opening bumps the session, so reopening the same index still produces a new value.
        setViewerSession(viewerSessionState, viewerSession(viewerSessionState) + 1)
        setFullScreen(fullScreenState, true)
    }
}

private fun selectImageSource(sourceSheetState: MutableState<Boolean>) {
    setSourceSheetVisible(sourceSheetState, true)
}

/**
 * Callers that omit the type get "info". All calls in this file pass "success" or "error".
 */
private fun showToast(toastState: ToastState, message: String, type: String = "info") {
    toastState.showToast(message, type)
}
