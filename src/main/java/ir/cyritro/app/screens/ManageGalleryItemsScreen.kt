/*
 * Lets the user manage the images of one gallery, named by the galleryId and galleryTitle route
 * parameters: view them, add one from the library or the camera, delete one, or delete the whole
 * gallery. ManageGalleryItemsScreen owns all state as MutableState values and Animatables and
 * passes them to plain functions that launch coroutines on the screen's scope. fetchGalleryItems
 * reloads the list on focus, after each upload and after each item deletion. Every overlay has a
 * visibility flag whose effect plays the enter animation, and the back handler closes the topmost
 * overlay first. ManageGalleryItemsView and the Gallery composables further down form another,
 * stateless layout of the same screen, built from the small local components at the end.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ir.cyritro.app.components.icons.MaterialIcons
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.hooks.useToast
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.platform.PlatformBackHandler
import ir.cyritro.app.platform.rememberMediaPicker
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rememberSafeAreaInsets
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.rnShadow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.geometry.Offset
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import ir.cyritro.app.network.int_
import kotlinx.coroutines.CancellationException
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonArray
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.ui.graphics.Brush
import ir.cyritro.app.R
import ir.cyritro.app.ui.invokeComposable
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

/**
 * A centred white delete icon filling the given box.
 */
@Composable
private fun manageGalleryDeleteIcon(scope: BoxScope) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        MaterialIcons(name = "delete", size = 20f, tint = Color.White)
    }
}

private val ManagePrimary = Color(0xFF667EEA)

private val ManageError = Color(0xFFE74C3C)

private val ManageGreen = Color(0xFF4CAF50)

// Content of the confirm button: a spinner while the gallery is being deleted, otherwise the icon, then the label.
@Composable
private fun ManageConfirmSheetRow(
    isLoading: Boolean,
    confirmIcon: String,
    confirmText: String,
    rowScope: RowScope,
) {
    // The spinner appears only while loading and only for the delete-forever icon, so the
    // single-item sheet always shows its icon.
    if (isLoading && confirmIcon == "delete-forever") {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    } else {
        MaterialIcons(confirmIcon, 20.dp, Color.White)
    }
    AppText(
        confirmText,
        fontSize = 16.sp,
        color = Color.White,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        textAlign = TextAlign.Center,
    )
}

/**
 * Entry of the gallery screen: state, effects and the back handler, then the layered layout of
 * header, list, sheets, viewer and toast.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManageGalleryItemsScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val toast = useToast()
    val scope = rememberCoroutineScope()
    val mediaPicker = rememberMediaPicker()
    val insets = rememberSafeAreaInsets()
    val statusBarHeight = statusBarHeight()
    // galleryId is read as an Int; when it is null, fetching and both kinds of deletion return
    // without doing anything.
    val galleryId = route.int("galleryId")
    val galleryTitle = route.str("galleryTitle")

    // The gallery's items as JSON objects. Each successful fetch replaces the list whole; a failed
    // fetch leaves it alone.
    val galleryItems = remember { mutableStateOf(emptyList<JsonObject>()) }
    val loading = remember { mutableStateOf(false) }
    val refreshing = remember { mutableStateOf(false) }
    val uploading = remember { mutableStateOf(false) }
    // Id of the item whose delete request is running; that card shows a spinner overlay and its
    // delete button is disabled.
    val deletingItemId = remember { mutableStateOf<Int?>(null) }
    // True while the delete-gallery request runs; it disables the delete-gallery button and
    // changes the confirm label.
    val deletingGallery = remember { mutableStateOf(false) }
    val modalVisible = remember { mutableStateOf(false) }
    // URL of the image in the full-screen viewer; any non-null value shows the viewer.
    val viewerImage = remember { mutableStateOf<String?>(null) }
    val showAction = remember { mutableStateOf(false) }
    // Item chosen for deletion. It is set together with showAction when its delete button is
    // tapped, and cleared after the sheet closes or the request ends.
    val selectedItem = remember { mutableStateOf<JsonObject?>(null) }
    val showDeleteGallery = remember { mutableStateOf(false) }

    // The picker sheet's offset in dp, starting 300 dp down; the next Animatable is the sheet's
    // alpha.
    val pickerSlide = remember { Animatable(300f) }
    val pickerOpacity = remember { Animatable(0f) }
    // Slide and backdrop progress of the item sheet, 0 to 1; ManageConfirmSheet turns the slide
    // into (1 - slide) * 300 dp.
    val actionSlide = remember { Animatable(0f) }
    val actionBackdrop = remember { Animatable(0f) }
    // The same pair for the delete-gallery sheet.
    val deleteSlide = remember { Animatable(0f) }
    val deleteBackdrop = remember { Animatable(0f) }

    useFocusEffect(galleryId) {
        // Refetches on each focus and whenever galleryId changes.
        fetchGalleryItems(galleryId, toast, loading, galleryItems)
    }

    // Opening slides the picker up to 0 dp and fades it in, both together. Closing snaps both
    // back, because the sheet leaves composition as the flag drops and no exit can play.
    LaunchedEffect(modalVisible.value) {
        if (modalVisible.value) {
            coroutineScope {
                launch { pickerSlide.animateTo(0f) }
                launch { pickerOpacity.animateTo(1f) }
            }
        } else {
            pickerSlide.snapTo(300f)
            pickerOpacity.snapTo(0f)
        }
    }

    // Only opening animates here; each close path animates the sheet itself before clearing the
    // flag.
    LaunchedEffect(showAction.value) {
        if (showAction.value) {
            coroutineScope {
                launch { actionBackdrop.animateTo(1f) }
                launch { actionSlide.animateTo(1f) }
            }
        }
    }

    LaunchedEffect(showDeleteGallery.value) {
        if (showDeleteGallery.value) {
            coroutineScope {
                launch { deleteBackdrop.animateTo(1f) }
                launch { deleteSlide.animateTo(1f) }
            }
        }
    }

    val scrollState = rememberScrollState()
    val pullState = rememberPullToRefreshState()

    // Back closes the topmost overlay first.
    PlatformBackHandler(
        viewerImage.value != null || showDeleteGallery.value || showAction.value || modalVisible.value,
    ) {
        // The checks run in a fixed order: the viewer closes first, then the delete-gallery sheet,
        // then the item sheet, and the picker last.
        when {
            viewerImage.value != null -> viewerImage.value = null
            // The backdrop fade runs as a child coroutine while the slide is awaited; the flag is
            // cleared when the slide ends.
            showDeleteGallery.value -> scope.launch {
                launch { deleteBackdrop.animateTo(0f) }
                deleteSlide.animateTo(0f)
                showDeleteGallery.value = false
            }
            showAction.value -> scope.launch {
                launch { actionBackdrop.animateTo(0f) }
                actionSlide.animateTo(0f)
                showAction.value = false
                // Closing the item sheet this way also clears the selected item.
                selectedItem.value = null
            }
            // The picker has no exit animation; its flag drops at once.
            modalVisible.value -> modalVisible.value = false
        }
    }

    // Layers: the background, the header and list column, then the picker, the item sheet, the
    // gallery sheet, the viewer and the toast, ordered by zIndex where one is set.
    Box(modifier = Modifier.fillMaxSize()) {
        MainBackground()
        Column(modifier = Modifier.fillMaxSize()) {
            // Header row: the back button, the title block with the count, and the add button.
            RowReverse(
                Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarHeight + 30.dp)
                    .absolutePadding(left = 20.dp, right = 20.dp, bottom = 15.dp),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically,
            ) {
                ManageGalleryHeader(navigation, galleryTitle, galleryItems, uploading, modalVisible)
            }
            // Pull-to-refresh runs refreshGalleryItems with the screen's refreshing, loading and
            // list states.
            PullToRefreshBox(
                isRefreshing = refreshing.value,
                onRefresh = {
                    scope.launch { refreshGalleryItems(refreshing, galleryId, toast, loading, galleryItems) }
                },
                modifier = Modifier.weight(1f).fillMaxWidth(),
                state = pullState,
                indicator = {
                    PullToRefreshDefaults.Indicator(
                        state = pullState,
                        isRefreshing = refreshing.value,
                        modifier = Modifier.align(Alignment.TopCenter),
                    )
                },
            ) {
                ManageGalleryItemsList(
                    scrollState,
                    loading,
                    galleryItems,
                    deletingItemId,
                    viewerImage,
                    selectedItem,
                    showAction,
                    deletingGallery,
                    showDeleteGallery,
                )
            }
        }

        // The picker sheet gets the slide as dp, its alpha, and the bottom safe-area inset for its
        // spacer.
        if (modalVisible.value) {
            ManagePickerSheet(
                pickerSlide.value.dp,
                pickerOpacity.value,
                insets.bottom,
                { modalVisible.value = false },
                {
                    // Library path: pick, hide the picker and upload the first image.
                    pickAndUploadImages(
                        mediaPicker, toast, modalVisible, scope, galleryId, galleryTitle,
                        uploading, galleryItems, loading,
                    )
                },
                {
                    // Camera path, with the same steps.
                    onOpenCamera(
                        mediaPicker, toast, modalVisible, scope, galleryId, galleryTitle,
                        uploading, galleryItems, loading,
                    )
                },
            )
        }

        if (showAction.value) {
            // Item delete sheet; isProcessing is always false here, so its buttons stay enabled.
            ManageConfirmSheet(
                actionBackdrop.value,
                actionSlide.value,
                "\u062d\u0630\u0641 \u062a\u0635\u0648\u06cc\u0631",
                "\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u0627\u06cc\u0646 \u062a\u0635\u0648\u06cc\u0631 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f\u061f",
                "\u062d\u0630\u0641",
                false,
                "delete",
                {
                    // Cancel and backdrop taps share this close: the backdrop fades in a child
                    // coroutine, the slide is awaited, then the flag and the selection are
                    // cleared.
                    scope.launch {
                        launch { actionBackdrop.animateTo(0f) }
                        actionSlide.animateTo(0f)
                        showAction.value = false
                        selectedItem.value = null
                    }
                },
                {
                    // Confirm deletes the selected item through confirmDeleteItem.
                    onDeleteItemClick(
                        galleryId, scope, selectedItem, actionBackdrop, actionSlide, showAction,
                        toast, deletingItemId, loading, galleryItems,
                    )
                },
            )
        }

        if (showDeleteGallery.value) {
            // The confirm label switches to the deleting text while the gallery delete runs.
            val confirmText = if (deletingGallery.value) {
                "\u062f\u0631 \u062d\u0627\u0644 \u062d\u0630\u0641..."
            } else {
                "\u0628\u0644\u0647\u060c \u062d\u0630\u0641 \u06a9\u0646"
            }
            ManageConfirmSheet(
                deleteBackdrop.value,
                deleteSlide.value,
                "\u062d\u0630\u0641 \u06a9\u0644 \u06af\u0627\u0644\u0631\u06cc",
                "\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u06a9\u0644 \u06af\u0627\u0644\u0631\u06cc \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f\u061f\n\u062a\u0645\u0627\u0645 \u062a\u0635\u0627\u0648\u06cc\u0631 \u0627\u06cc\u0646 \u06af\u0627\u0644\u0631\u06cc \u062d\u0630\u0641 \u062e\u0648\u0627\u0647\u0646\u062f \u0634\u062f.\n\u0627\u06cc\u0646 \u0639\u0645\u0644 \u0642\u0627\u0628\u0644 \u0628\u0627\u0632\u06af\u0634\u062a \u0646\u06cc\u0633\u062a!",
                confirmText,
                deletingGallery.value,
                "delete-forever",
                {
                    scope.launch {
                        launch { deleteBackdrop.animateTo(0f) }
                        deleteSlide.animateTo(0f)
                        showDeleteGallery.value = false
                    }
                },
                {
                    // Confirm starts the gallery delete, which also closes this sheet.
                    onConfirmGalleryDelete(
                        galleryId, scope, deleteBackdrop, deleteSlide, showDeleteGallery,
                        toast, navigation, deletingGallery,
                    )
                },
            )
        }

        // Full-screen image viewer
        if (viewerImage.value != null) {
            // zIndex 30 puts the viewer above the picker at 20 and the confirm sheets at 22.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(30f)
                    .background(Color.Black.copy(alpha = 0.9f)),
                contentAlignment = Alignment.Center,
            ) {
                // The image is scaled to fit inside the screen with its aspect ratio kept.
                NetworkImage(viewerImage.value, Modifier.fillMaxSize(), ResizeMode.Contain)
                // Close button offset from the top-right corner; tapping it clears the URL and so
                // hides the viewer.
                Box(
                    modifier = Modifier
                        .align(AbsoluteAlignment.TopRight)
                        .zIndex(1f)
                        .offset(x = (-20).dp, y = 50.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.5f))
                        .touchableOpacity { viewerImage.value = null }
                        .padding(10.dp),
                ) {
                    MaterialIcons("close", 30.dp, Color.White)
                }
            }
        }

        Toast(toast.toastVisible, toast.toastMessage, toast.toastType) {
            toast.hideToast()
        }
    }
}

// Callbacks for the gallery screen's pickers, dialogs and close actions, and the upload of a new image.

private fun showGalleryPermissionError(toast: ToastState, reason: String): Unit {
    // The picker's reason is not shown; the toast text is fixed.
    toast.showToast("نیاز به دسترسی گالری دارید", "error")
    return Unit
}

/**
 * Handles the library's result. An empty pick leaves the picker sheet open; otherwise only the
 * first file is used, the sheet is hidden and the upload starts.
 */
internal fun onGalleryMediaPicked(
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
    if (picked.isEmpty()) return Unit
    val file = picked.first()
    // The sheet is hidden before the upload starts; from then on the add button's spinner shows
    // progress.
    setPickerVisible(pickerVisible, false)
    uploadNewImage(scope, galleryId, galleryTitle, toast, uploading, galleryItems, loading, file)
    return Unit
}

/**
 * Asks the picker for a camera photo, with a permission-error callback and a result callback that
 * uploads the photo.
 */
internal fun onOpenCamera(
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
    // The reason is dropped here as well; the toast text is fixed.
    toast.showToast("نیاز به دسترسی دوربین دارید", "error")
    return Unit
}

/**
 * Same handling as onGalleryMediaPicked, for a camera result.
 */
internal fun onCameraMediaPicked(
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
    if (picked.isEmpty()) return Unit
    val file = picked.first()
    setPickerVisible(pickerVisible, false)
    uploadNewImage(scope, galleryId, galleryTitle, toast, uploading, galleryItems, loading, file)
    return Unit
}

private fun onCloseClick(scope: CoroutineScope, slide: Animatable<Float, AnimationVector1D>, fade: Animatable<Float, AnimationVector1D>, visible: MutableState<Boolean>, selectedItem: MutableState<JsonObject?>): Unit {
    closeAction(scope, slide, fade, visible, selectedItem)
    return Unit
}

private fun onDeleteItemClick(
    galleryId: Int?,
    scope: CoroutineScope,
    deleteTarget: MutableState<JsonObject?>,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    showDeleteDialog: MutableState<Boolean>,
    toast: ToastState,
    deleting: MutableState<Int?>,
    loading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>
): Unit {
    // Forwards to confirmDeleteItem with its arguments in the same order.
    confirmDeleteItem(galleryId, scope, deleteTarget, slide, fade, showDeleteDialog, toast, deleting, loading, galleryItems)
    return Unit
}

private fun onCancelGalleryDelete(scope: CoroutineScope, slide: Animatable<Float, AnimationVector1D>, fade: Animatable<Float, AnimationVector1D>, visible: MutableState<Boolean>): Unit {
    closeDeleteGallery(scope, slide, fade, visible)
    return Unit
}

private fun onConfirmGalleryDelete(
    galleryId: Int?,
    scope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    visible: MutableState<Boolean>,
    toast: ToastState,
    navigation: Navigation,
    deleting: MutableState<Boolean>
): Unit {
    // Forwards to confirmDeleteGallery with its arguments in the same order.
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

/**
 * The public flag setter; like setFlag, it writes the value and returns.
 */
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
    // Uploads one picked image. The uploading flag disables the add button and shows its spinner
    // for the whole call, and finally resets it after success, failure or cancellation. On success
    // the list is refetched; any failure is reported by toast.
    scope.launch {
        try {
            setUploading(uploading, true)
            // The bytes are read inside the coroutine's try, so a read failure is caught like an
            // upload failure.
            val bytes = file.bytes()
            // A blank file name is replaced by gallery-item-, the current milliseconds and .jpg.
            val fileName = file.fileName.ifBlank { "gallery-item-${currentTimeMillis()}.jpg" }
            val inferredMime = file.mimeType.ifBlank { "image/jpeg" }
            // The MIME type comes from the picker when it starts with image/, and a blank type has
            // already become image/jpeg. Only a non-image type falls back to the extension:
            // "application/octet-stream" with "photo.PNG" gives image/png, and with "photo.heic"
            // gives image/jpeg.
            val mimeType = if (inferredMime.startsWith("image/")) {
                inferredMime
            } else if (fileName.substringAfterLast('.', "").lowercase() == "png") {
                "image/png"
            } else {
                "image/jpeg"
            }
            // Every form field is a string. The new item gets id 0, the gallery's id or 0, the
            // gallery title or a default, empty file fields, active status and the current UTC
            // time. ShowOrder is the current item count, so with 5 items loaded the new one gets
            // 5.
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
            // The file goes in the imageFile part with its name and type; the upload allows 60
            // seconds.
            val multipartResult = Api.upload(
                path = "ImageGalleryItem/Add",
                files = listOf(ApiFilePart("imageFile", fileName, mimeType, bytes)),
                fields = payload,
                timeoutMs = 60000L
            )
            // A failed upload raises the server's Message when it is non-empty, else the default
            // upload error text.
            if (multipartResult.ok == false) {
                throw Exception(str(multipartResult.json, "Message").takeIf { it?.isNotEmpty() == true } ?: "خطا در آپلود تصویر")
            }
            toast.showToast("تصویر با موفقیت اضافه شد", "success")
            // The refetch runs inside the same try, but fetchGalleryItems reports its own failures
            // by toast and does not throw, so a failed refetch never reaches the catch below.
            fetchGalleryItems(galleryId, toast, loading, galleryItems)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure shows its message, or the default upload error when it has none.
            toast.showToast(e.message?.takeIf { it.isNotEmpty() } ?: "خطا در آپلود تصویر", "error")
        } finally {
            setUploading(uploading, false)
        }
    }
    return Unit
}

/**
 * Gallery card: a square image that opens on tap and a round delete button at the top-left.
 * isUploading dims the image under a spinner and disables delete; the screen passes true for the
 * item being deleted.
 */
@Composable
private fun ManageImageCard(item: JsonObject, isUploading: Boolean, onClick: () -> Unit, onDelete: () -> Unit) {
    val shape = RoundedCornerShape(15.dp)
    // 0.48 of the row's width leaves room for two cards per row with space between them.
    Box(Modifier.fillMaxWidth(0.48f).padding(bottom = 15.dp).rnShadow(3.dp, shape).clip(shape).background(Color.White)) {
        Box(Modifier.fillMaxWidth().aspectRatio(1f).touchableOpacity(opacity = 0.8f, onClick = onClick)) {
            NetworkImage(item.str("ImageURL"), Modifier.fillMaxSize())
            if (isUploading) Box(Modifier.fillMaxSize().background(Color.Black.copy(0.6f)), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = Color.White) }
        }
        Box(Modifier.align(AbsoluteAlignment.TopLeft).offset(8.dp, 8.dp).size(36.dp).rnShadow(5.dp, CircleShape).clip(CircleShape).touchableOpacity(enabled = !isUploading, onClick = onDelete)) {
            LinearGradient(listOf(Color(0xFFE74C3C), Color(0xFFC0392B)), Modifier.fillMaxSize(), shape = CircleShape) { MaterialIcons("delete", 20.dp, Color.White) }
        }
    }
}

/**
 * One choice in the picker sheet: a coloured icon circle, a label and a subtitle. The caller's
 * modifier gives it its weight.
 */
@Composable
private fun ManagePickerOption(
    modifier: Modifier,
    iconName: String,
    color: Color,
    label: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(20.dp)
    Column(
        modifier
            .clip(shape)
            .background(Color(0xFFF9FAFB))
            .border(1.dp, Color(0xFFE5E7EB), shape)
            .touchableOpacity(opacity = 0.8f, onClick = onClick)
            .absolutePadding(15.dp, 25.dp, 15.dp, 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 70 dp icon circle in the option's colour.
        Box(
            Modifier
                .size(70.dp)
                .rnShadow(4.dp, CircleShape)
                .clip(CircleShape)
                .background(color),
            contentAlignment = Alignment.Center,
        ) { MaterialIcons(iconName, 32.dp, Color.White) }
        AppText(label, Modifier.padding(top = 12.dp, bottom = 4.dp), 16.sp, color = Color(0xFF1F2937), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
        AppText(subtitle, fontSize = 12.sp, color = Color(0xFF6B7280), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, lineHeight = 16.sp)
    }
}

// Bottom sheet that lets the user choose between the gallery and the camera.
// Tapping the dimmed backdrop or the cancel button dismisses it.
@Composable
private fun ManagePickerSheet(
    sheetTranslate: Dp,
    sheetOpacity: Float,
    bottomInset: Dp,
    onDismiss: () -> Unit,
    onGallery: () -> Unit,
    onCamera: () -> Unit,
) {
    // The backdrop covers the screen above the content and dismisses the picker when tapped.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(20f)
            .background(Color.Black.copy(alpha = 0.6f))
            .touchableOpacity(activeOpacity = 1.0f, onClick = onDismiss),
        contentAlignment = Alignment.TopStart
    ) {
        // The sheet sits at the bottom; its layer applies the dp offset and the alpha from the
        // screen's Animatables.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer { applyManageGalleryGraphicsLayer(sheetTranslate.value, sheetOpacity, this) }
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 12.dp)
                .absolutePadding(left = 20.dp, right = 20.dp)
                .padding(bottom = 20.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 25.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Grey drag handle above the title.
                Box(
                    modifier = Modifier
                        .padding(bottom = 15.dp)
                        .size(40.dp, 4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color(0xFFD1D5DB))
                )
                AppText("انتخاب روش", fontSize = 20.sp, color = Color(0xFF1F2937), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
            }

            Row(
                modifier = Modifier.fillMaxWidth().absolutePadding(left = 10.dp, right = 10.dp).padding(bottom = 25.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // The two options share the row equally, with 15 dp between them.
                ManagePickerOption(Modifier.weight(1f), "photo-library", Color(0xFF6366F1), "گالری", "انتخاب از تصاویر موجود", onGallery)
                ManagePickerOption(Modifier.weight(1f), "camera-alt", Color(0xFF10B981), "دوربین", "گرفتن عکس جدید", onCamera)
            }

            // Cancel runs the same dismiss as the backdrop.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .absolutePadding(left = 5.dp, right = 5.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(Color(0xFFFEE2E2))
                    .border(1.dp, Color(0xFFFECACA), RoundedCornerShape(15.dp))
                    .touchableOpacity(onClick = onDismiss)
                    .absolutePadding(top = 16.dp, bottom = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                AppText("لغو", fontSize = 16.sp, color = Color(0xFFDC2626), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
            }

            // A white spacer as tall as the bottom safe-area inset keeps the buttons above the
            // system area.
            Box(modifier = Modifier.fillMaxWidth().height(bottomInset).background(Color.White))
        }
    }
}

// ManagePickerSheet's sheet layer; sheetTranslate is in dp.
internal fun applyManageGalleryGraphicsLayer(sheetTranslate: Float, sheetOpacity: Float, scope: androidx.compose.ui.graphics.GraphicsLayerScope) = with(scope) {
    // The offset arrives in dp and is converted here: 300 dp at density 2 becomes 600 px.
    translationY = sheetTranslate.dp.toPx()
    alpha = sheetOpacity
}


/**
 * Stateless confirm sheet with a backdrop and a sliding sheet: dialogOpacity sets the backdrop's
 * alpha and dialogSlide the sheet's offset. onPress closes and is called by both the backdrop and
 * the cancel button; onDoDeleteItem confirms. isProcessing disables both buttons but leaves the
 * backdrop active.
 */
@Composable
private fun ManageConfirmSheet(
    dialogOpacity: Float,
    dialogSlide: Float,
    dialogTitle: String,
    dialogDesc: String,
    dialogConfirm: String,
    isProcessing: Boolean,
    dialogIcon: String,
    onPress: () -> Unit,
    onDoDeleteItem: () -> Unit,
) {
    // zIndex 22 draws the sheet above the picker's 20 and below the viewer's 30.
    Box(modifier = Modifier.fillMaxSize().zIndex(22f)) {
        Box(
            modifier = Modifier.fillMaxSize()
                .graphicsLayer { manageGalleryItemGraphicsLayerA(dialogOpacity, this) }
                .background(Color.Black.copy(alpha = 0.5f))
                .touchableOpacity(activeOpacity = 1f, onClick = onPress)
        )

        Column(
            modifier = Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer { manageGalleryItemGraphicsLayerB(dialogSlide, this) }
                .rnShadow(10.dp, RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 15.dp, bottom = 35.dp)
                .absolutePadding(left = 25.dp, right = 25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The handle bar, then the warning circle in the error colour.
            Box(modifier = Modifier
                .padding(bottom = 15.dp)
                .size(40.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0xFFD1D5DB))
            )
            Box(modifier = Modifier
                .padding(bottom = 20.dp)
                .size(70.dp).rnShadow(8.dp, CircleShape, ManageError).clip(CircleShape)
                .background(ManageError),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons("warning", size = 32.dp, color = Color.White)
            }
            AppText(text = dialogTitle, modifier = Modifier.padding(bottom = 15.dp),
                fontSize = 20.sp, fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color(0xFF2C3E50),
                textAlign = TextAlign.Center)
            // The description may span several lines, so a line height is set for it.
            AppText(text = dialogDesc, modifier = Modifier.padding(bottom = 25.dp),
                fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Regular,
                color = Color(0xFF6C757D), textAlign = TextAlign.Center, lineHeight = 24.sp)

            // Cancel and confirm share the row equally, with 15 dp between them.
            RowReverse(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(15.dp)
            ) {

                // Cancel is disabled while processing and calls the same onPress as the backdrop.
                Box(modifier = Modifier.weight(1f)
                    .clip(RoundedCornerShape(15.dp)).background(Color(0xFFF8F9FA))
                    .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                    .touchableOpacity(enabled = !isProcessing, onClick = onPress)
                    .absolutePadding(top = 16.dp, bottom = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AppText(text = "\u0644\u063a\u0648", fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Bold,
                        color = Color(0xFF6C757D), textAlign = TextAlign.Center)
                }

                // The confirm button clips its gradient to the rounded shape and takes the tap;
                // its content uses the dialog's icon and text.
                Box(modifier = Modifier.weight(1f)
                    .rnShadow(8.dp, RoundedCornerShape(15.dp), ManageError)
                    .clip(RoundedCornerShape(15.dp)).touchableOpacity(enabled = !isProcessing, onClick = onDoDeleteItem)) {
                    LinearGradient(
                        colors = listOf(ManageError, Color(0xFFC0392B)), modifier = Modifier.fillMaxWidth(),
                        start = Offset(0f, 0f), end = Offset(1f, 1f)
                    ) {
                        RowReverse(modifier = Modifier.fillMaxWidth().absolutePadding(12.dp, 16.dp, 12.dp, 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            MaterialIcons(dialogIcon, size = 18.dp, color = Color.White)
                            AppText(text = dialogConfirm, fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color.White)
                        }
                    }
                }
            }
        }
    }
}

// Helpers that close the action and delete-gallery panels, and the coroutines that
// confirm the deletion of a gallery or of a gallery item.
private suspend fun closeActionAnimation(
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
) = coroutineScope {
    // The two exits run as children of coroutineScope, so the function returns when both are done:
    // the backdrop fades out over 200 ms and the slide goes to 1 over 350 ms.
    launch {
        // Ease-out curve f(t) = 1 - (1 - t)^2: halfway through the time, f(0.5) = 0.75 of the
        // change is already covered.
        actionBackdrop.animateTo(
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = 200,
                easing = { fraction -> 1 - (1 - fraction) * (1 - fraction) },
            ),
        )
    }
    // The slide's exit lasts longer than the fade, so the sheet is still moving after the backdrop
    // has gone.
    launch {
        actionSlide.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 350,
                easing = { fraction -> 1 - (1 - fraction) * (1 - fraction) },
            ),
        )
    }
}

/**
 * Closes the item sheet: both animations finish, then the flag drops, then the selection clears.
 * The function returns at once; the work runs on the given scope.
 */
private fun closeAction(
    scope: CoroutineScope,
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
    showAction: MutableState<Boolean>,
    selectedItem: MutableState<JsonObject?>,
) {
    scope.launch {
        closeActionAnimation(actionBackdrop, actionSlide)
        setShowAction(showAction, false)
        setSelectedItem(selectedItem, null)
    }
}

/**
 * Same timing and easing as closeActionAnimation, for the delete-gallery sheet.
 */
private suspend fun closeDeleteAnimation(
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
) = coroutineScope {
    launch {
        deleteBackdrop.animateTo(
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = 200,
                easing = { fraction -> 1 - (1 - fraction) * (1 - fraction) },
            ),
        )
    }
    launch {
        deleteSlide.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 350,
                easing = { fraction -> 1 - (1 - fraction) * (1 - fraction) },
            ),
        )
    }
}

/**
 * The animation runs first, then the flag drops.
 */
private fun closeDeleteGallery(
    scope: CoroutineScope,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    showDeleteGallery: MutableState<Boolean>,
) {
    scope.launch {
        closeDeleteAnimation(deleteBackdrop, deleteSlide)
        setShowDeleteGallery(showDeleteGallery, false)
    }
}

/**
 * Deletes the whole gallery. A null galleryId does nothing and the sheet stays open. Otherwise the
 * sheet closes and the request runs in parallel coroutines; isDeleting stays true during the
 * request and is reset in finally.
 */
private fun confirmDeleteGallery(
    galleryId: Int?,
    scope: CoroutineScope,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    showDeleteGallery: MutableState<Boolean>,
    toast: ToastState,
    navigation: Navigation,
    isDeleting: MutableState<Boolean>,
) {
    if (galleryId == null) return
    closeDeleteGallery(scope, deleteBackdrop, deleteSlide, showDeleteGallery)
    scope.launch {
        try {
            // The flag is set inside the coroutine, so it rises only once the request coroutine
            // starts.
            setIsDeleting(isDeleting, true)
            // The gallery id is sent as imageGalleryId.
            val response = Api.delete(
                "ImageGallery/Delete",
                mapOf("imageGalleryId" to galleryId),
            )

            if (!response.ok) {
                // A non-ok answer raises the server's Message when it is non-empty, else the
                // default gallery delete text.
                throw Exception(str(response.json, "Message")?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری")
            }

            toast.showToast("گالری با موفقیت حذف شد", "success")
            // Success shows a toast and navigates to MyGallery.
            navigation.navigate("MyGallery")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not shown as an error.
            throw e
        } catch (err: Exception) {
            toast.showToast(err.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری", "error")
        } finally {
            setIsDeleting(isDeleting, false)
        }
    }
}

/**
 * Deletes the selected item. It needs a selected item, a numeric ImageGalleryItemId and a
 * galleryId; when any of them is missing, nothing happens and the sheet stays open.
 */
private fun confirmDeleteItem(
    galleryId: Int?,
    scope: CoroutineScope,
    selectedItem: MutableState<JsonObject?>,
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
    showAction: MutableState<Boolean>,
    toast: ToastState,
    deletingItemId: MutableState<Int?>,
    loading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>,
) {
    val item = getSelectedItem(selectedItem) ?: return
    // The id is read before the sheet closes, because closeAction clears the selection once its
    // animation ends.
    val itemId = int_(item, "ImageGalleryItemId") ?: return
    if (galleryId == null) return

    // The close and the request run in parallel; the request does not wait for the sheet.
    closeAction(scope, actionBackdrop, actionSlide, showAction, selectedItem)
    scope.launch {
        try {
            // Marking the id puts the spinner on that card until finally clears it.
            setDeletingItemId(deletingItemId, itemId)
            // Both the item id and the gallery id are sent.
            val response = Api.delete(
                "ImageGalleryItem/Delete",
                mapOf("imageGalleryItemId" to itemId, "imageGalleryId" to galleryId),
            )

            // A non-ok answer raises the server's Message when it is non-empty, else the default
            // item delete text.
            if (!response.ok) {
                throw Exception(str(response.json, "Message")?.takeIf { it.isNotEmpty() } ?: "خطا در حذف تصویر")
            }

            toast.showToast("تصویر با موفقیت حذف شد", "success")
            // A successful delete refetches the list instead of removing the item locally.
            fetchGalleryItems(galleryId, toast, loading, galleryItems)
        } catch (e: CancellationException) {
            throw e
        } catch (err: Exception) {
            // Other failures show their message or the default text; the list is not refetched, so
            // it still shows the item.
            toast.showToast(err.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف تصویر", "error")
        } finally {
            setDeletingItemId(deletingItemId, null)
            // The selection is cleared again in finally, whether or not closeAction has already
            // cleared it.
            setSelectedItem(selectedItem, null)
        }
    }
}

private fun setShowAction(showAction: MutableState<Boolean>, value: Boolean) {
    showAction.value = value
}

private fun getSelectedItem(selectedItem: MutableState<JsonObject?>): JsonObject? {
    return selectedItem.value
}

private fun setSelectedItem(selectedItem: MutableState<JsonObject?>, value: JsonObject?) {
    selectedItem.value = value
}

private fun setShowDeleteGallery(showDeleteGallery: MutableState<Boolean>, value: Boolean) {
    showDeleteGallery.value = value
}

private fun setIsDeleting(isDeleting: MutableState<Boolean>, value: Boolean) {
    isDeleting.value = value
}

private fun setDeletingItemId(deletingItemId: MutableState<Int?>, value: Int?) {
    deletingItemId.value = value
}

private fun setPickerVisible(pickerVisible: MutableState<Boolean>, value: Boolean) {
    pickerVisible.value = value
}

private fun setUploading(uploading: MutableState<Boolean>, value: Boolean) {
    uploading.value = value
}

private fun getGalleryItems(galleryItems: MutableState<List<JsonObject>>): List<JsonObject> {
    return galleryItems.value
}

private fun setErrorMessage(errorMessage: MutableState<String?>, value: String?) {
    errorMessage.value = value
}

// Opens the photo library and uploads the first picked image, as onOpenCamera does for the camera.
internal fun pickAndUploadImages(
    picker: MediaPickerController,
    toast: ToastState,
    pickerVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    galleryId: Int?,
    galleryTitle: String?,
    uploading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>,
    loading: MutableState<Boolean>
) {
    // The error callback shows the gallery permission toast; the trailing lambda receives the
    // picked files.
    picker.pickImages(onError = { showGalleryPermissionError(toast, it) }) {
        onGalleryMediaPicked(pickerVisible, scope, galleryId, galleryTitle, toast, uploading, galleryItems, loading, it)
    }
}

// Loads the gallery's items. The list sits under ImageGallery, else at the top level, else the
// answer is the bare array.
internal suspend fun fetchGalleryItems(
    galleryId: Int?,
    toast: ToastState,
    loading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>,
) {
    // A null id returns before loading is raised, so the spinner never shows.
    if (galleryId == null) return
    loading.value = true
    try {
        // The gallery is requested by id, and any non-ok status fails with its code.
        val response = Api.get("ImageGallery/Get", mapOf("id" to galleryId))
        if (!response.ok) throw Exception("HTTP error! status: ${response.status}")
        val json = response.json
        // The list is looked up in three places in turn: ImageGallery.ImageGalleryItemList, then a
        // top-level ImageGalleryItemList, then the body itself read as a list.
        val list = when {
            json["ImageGallery"]["ImageGalleryItemList"] is JsonArray -> json["ImageGallery"]["ImageGalleryItemList"].list
            json["ImageGalleryItemList"] is JsonArray -> json["ImageGalleryItemList"].list
            else -> json.list
        }
        // Entries that are not JSON objects are dropped.
        galleryItems.value = list.mapNotNull { it as? JsonObject }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A failure only shows a toast; the list keeps its previous items.
        toast.showToast("خطا در دریافت تصاویر گالری", "error")
    } finally {
        // loading is reset in finally, after success, failure or cancellation.
        loading.value = false
    }
}

// Header row: back button, the gallery title with its image count, and the add button, which
// shows a spinner while an upload runs.
@Composable
private fun RowScope.ManageGalleryHeader(
    navigation: Navigation,
    galleryTitle: String?,
    galleryItems: MutableState<List<JsonObject>>,
    uploading: MutableState<Boolean>,
    pickerVisible: MutableState<Boolean>,
) {
    // Back button; it leaves the screen through navigation.goBack.
    Box(
        Modifier.size(45.dp).rnShadow(5.dp, CircleShape).clip(CircleShape).background(Color.White)
            .touchableOpacity { navigation.goBack() },
        contentAlignment = Alignment.Center,
    ) { MaterialIcons("arrow-forward", 24.dp, ManagePrimary) }
    // The title, or a default text when it is null, and the image count in Persian digits; the
    // middle column takes the remaining width.
    Column(Modifier.weight(1f).padding(horizontal = 10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        AppText(galleryTitle ?: "گالری", fontSize = 20.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center, maxLines = 1)
        AppText(getGalleryItems(galleryItems).size.toString().toPersianDigits() + " تصویر", fontSize = 13.sp, color = Color(0xFF6C757D), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
    }
    // Add button: disabled while uploading, when it shows a spinner instead of the icon; a tap
    // opens the picker sheet.
    Box(
        Modifier.size(45.dp).rnShadow(5.dp, CircleShape).clip(CircleShape).background(ManageGreen)
            .touchableOpacity(enabled = !uploading.value) { setPickerVisible(pickerVisible, true) },
        contentAlignment = Alignment.Center,
    ) {
        if (uploading.value) CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
        else MaterialIcons("add-a-photo", 22.dp, Color.White)
    }
}

// The gallery's images two to a row; tapping one opens the viewer, its delete button opens the
// item sheet. The delete-gallery button closes the list.
@Composable
private fun ManageGalleryItemsList(
    scrollState: ScrollState,
    loading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>,
    deletingItemId: MutableState<Int?>,
    viewerImage: MutableState<String?>,
    selectedItem: MutableState<JsonObject?>,
    showAction: MutableState<Boolean>,
    deletingGallery: MutableState<Boolean>,
    showDeleteGallery: MutableState<Boolean>,
) {
    // One scrolling column: a spinner, the empty text or the cards, followed by the delete-gallery
    // button, which is always shown.
    Column(Modifier.fillMaxSize().verticalScroll(scrollState).padding(horizontal = 20.dp)) {
        val items = getGalleryItems(galleryItems)
        // The spinner shows only while loading with no items; a reload with items keeps the cards
        // on screen.
        if (loading.value && items.isEmpty()) {
            Box(Modifier.fillMaxWidth().padding(top = 60.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = ManagePrimary)
            }
        } else if (items.isEmpty()) {
            AppText("هنوز تصویری در این گالری نیست", Modifier.fillMaxWidth().padding(top = 60.dp), fontSize = 16.sp, color = Color(0xFF6C757D), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
        } else {
            // SpaceBetween with cards at 48% of the width places two per row with the gap between
            // them.
            FlowRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                ManageGalleryCards(galleryItems, deletingItemId, viewerImage, selectedItem, showAction)
            }
        }
        Spacer(Modifier.height(20.dp))
        // Disabled while the gallery delete runs; a tap only opens the confirm sheet.
        RowReverse(
            Modifier.fillMaxWidth().padding(bottom = 40.dp).clip(RoundedCornerShape(15.dp)).background(ManageError)
                .touchableOpacity(enabled = !deletingGallery.value) { setShowDeleteGallery(showDeleteGallery, true) }
                .padding(15.dp),
            Arrangement.Center,
            Alignment.CenterVertically,
        ) {
            MaterialIcons("delete-forever", 22.dp, Color.White)
            Spacer(Modifier.width(8.dp))
            AppText("حذف کل گالری", fontSize = 16.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
        }
    }
}

// The cards of the list's flow row: a tap opens the viewer, the delete button the item sheet.
@Composable
private fun FlowRowScope.ManageGalleryCards(
    galleryItems: MutableState<List<JsonObject>>,
    deletingItemId: MutableState<Int?>,
    viewerImage: MutableState<String?>,
    selectedItem: MutableState<JsonObject?>,
    showAction: MutableState<Boolean>,
) {
    // A card's busy flag is true only for the item whose delete is running: the running id must be
    // non-null and equal to the card's ImageGalleryItemId.
    getGalleryItems(galleryItems).forEach { item ->
        ManageImageCard(
            item,
            deletingItemId.value != null && deletingItemId.value == item.int("ImageGalleryItemId"),
            { viewerImage.value = item.str("ImageURL") },
            {
                // Choosing delete stores the item first, then opens the sheet that confirms it.
                setSelectedItem(selectedItem, item)
                setShowAction(showAction, true)
            },
        )
    }
}

// The header row's and the flow row's content in compiled form.
internal fun pickerRowContent(
    navigation: Navigation,
    galleryTitle: String?,
    galleryItems: MutableState<List<JsonObject>>,
    uploading: MutableState<Boolean>,
    pickerVisible: MutableState<Boolean>,
    scope: RowScope,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = invokeComposable(composer, changed) { with(scope) { ManageGalleryHeader(navigation, galleryTitle, galleryItems, uploading, pickerVisible) } }

internal fun pickerFlowRowContent(
    galleryItems: MutableState<List<JsonObject>>,
    deletingItemId: MutableState<Int?>,
    viewerImage: MutableState<String?>,
    selectedItem: MutableState<JsonObject?>,
    showAction: MutableState<Boolean>,
    scope: FlowRowScope,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = invokeComposable(composer, changed) { with(scope) { ManageGalleryCards(galleryItems, deletingItemId, viewerImage, selectedItem, showAction) } }


// ManageImageCard's restart in compiled form: the item, its uploading flag, tap and delete.
internal fun manageGalleryItem1(
    item: JsonObject,
    isUploading: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    changedFlags: Int,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) {
    invokeComposable(composer, changedFlags or 1) {
        ManageImageCard(item, isUploading, onClick, onDelete)
    }
}

// ManagePickerOption's restart in compiled form: its colour packed in a Long.
internal fun manageGalleryItemsLambda(
    modifier: Modifier,
    iconName: String,
    color: Long,
    label: String,
    subtitle: String,
    onClick: () -> Unit,
    changedFlags: Int,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) {
    invokeComposable(composer, changedFlags or 1) {
        // The colour arrives as the packed Long of a Color and is rebuilt with toULong.
        ManagePickerOption(modifier, iconName, Color(color.toULong()), label, subtitle, onClick)
    }
}


private val TextPrimary = Color(0xFF1A1A1A)
private val TextMuted = Color(0xFF9A9A9A)
private val SurfaceWhite = Color(0xFFFFFFFF)
private val SurfaceLightStrong = Color(0xFFEEF0F2)

/**
 * Stateless alternative layout: everything comes in as values and callbacks. The body shows a
 * loading message while uploading, an empty state with no items, or else the grid with a
 * delete-all button. The item sheet, the delete-all dialog and an upload overlay are drawn on top
 * according to their flags.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ManageGalleryItemsView(
    items: List<JsonObject>,
    selectedId: Int?,
    isRefreshing: Boolean,
    isUploading: Boolean,
    isDeleting: Boolean,
    showDeleteDialog: Boolean,
    showSheet: Boolean,
    selectedItem: JsonObject?,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onAddImage: () -> Unit,
    onDeleteAllClick: () -> Unit,
    onImageTapped: (JsonObject) -> Unit,
    onItemDelete: (JsonObject) -> Unit,
    onDeleteSheetConfirm: () -> Unit,
    onDeleteSheetCancel: () -> Unit,
    onCoverDelete: () -> Unit,
    onDeleteDialogCancel: () -> Unit,
    onDeleteDialogConfirm: () -> Unit,
) {
    // The pull state is local to this layout; whether a refresh runs comes from the isRefreshing
    // parameter.
    val pullState = rememberPullToRefreshState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SurfaceLightStrong),
    ) {
        Column(Modifier.fillMaxSize()) {
            // --- Header ---
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SurfaceWhite)
                    .statusBarsPadding()
                    .padding(horizontal = 15.dp),
            ) {
                RowReverse(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 15.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Back box in the header; the 36 dp spacer at the other end balances it, so
                    // the title is centred.
                    FlexCenter(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(SurfaceLightStrong),
                        onClick = onBack,
                    ) {
                        VectorIcon("chevron-right", 18f, TextPrimary)
                    }
                    Box(modifier = Modifier.weight(1f)) {
                        AppText(
                            "مدیریت گالری‌های تصویر",
                            fontSize = 18.sp,
                            color = TextPrimary,
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    Spacer(Modifier.width(36.dp))
                }
            }

            // --- Body ---
            PullToRefreshBox(
                state = pullState,
                isRefreshing = isRefreshing,
                onRefresh = onRefresh,
                modifier = Modifier.fillMaxSize(),
                indicator = {
                    PullToRefreshDefaults.Indicator(
                        state = pullState,
                        isRefreshing = isRefreshing,
                        modifier = Modifier.align(Alignment.TopCenter),
                        containerColor = SurfaceWhite,
                        color = ManagePrimary,
                    )
                },
            ) {
                // The body's scroll state is remembered inside the pull box.
                val scroll = rememberScrollState()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scroll)
                        .padding(15.dp),
                ) {
                    // While uploading, the body shows a loading message instead of the grid, and
                    // the overlay at the end also covers the screen.
                    if (isUploading) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 100.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            CircularProgressIndicator(color = ManagePrimary)
                            AppText(
                                "در حال بارگذاری...",
                                fontSize = 16.sp,
                                color = Color(0xFF7F8C8D),
                                fontFamily = RNFonts.Yekan_Bakh_Regular,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.padding(top = 15.dp),
                            )
                        }
                    } else if (items.isEmpty()) {
                        // Empty state with a large library icon and two lines of text.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 100.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            MaterialIcons("photo-library", 80f, Color(0xFFCCCCCC))
                            AppText(
                                "هنوز تصویری اضافه نشده",
                                fontSize = 18.sp,
                                color = Color(0xFF7F8C8D),
                                fontFamily = RNFonts.Yekan_Bakh_Bold,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.padding(top = 20.dp),
                            )
                            AppText(
                                "از دکمه بالا تصویر جدید اضافه کنید",
                                fontSize = 14.sp,
                                color = Color(0xFF95A5A6),
                                fontFamily = RNFonts.Yekan_Bakh_Regular,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.padding(top = 10.dp),
                            )
                        }
                    } else {
                        // Image grid, two cards per row.
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            maxItemsInEachRow = 2,
                        ) {
                            // maxItemsInEachRow keeps at most two cards in each row.
                            items.forEach { item ->
                                val itemId = item.int_("ImageGalleryItemId")
                                // A card is selected when its ImageGalleryItemId matches
                                // selectedId; a null selectedId selects none.
                                val isSelected = selectedId != null && selectedId == itemId
                                // The screen's card dims the card it is told to mark: here the selected one.
                                ManageImageCard(item, isSelected, { onImageTapped(item) }, { onItemDelete(item) })
                            }
                        }

                        // Delete-all button
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 30.dp, bottom = 20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {

                            // The delete-all box is disabled while deleting, and its label changes
                            // to the deleting text.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .rnShadow(
                                        elevation = 8.dp,
                                        shape = RoundedCornerShape(15.dp),
                                        color = ManageError,
                                    )
                                    .clip(RoundedCornerShape(15.dp))
                                    .touchableOpacity(!isDeleting) { onDeleteAllClick() },
                            ) {

                            LinearGradient(
                                colors = listOf(ManageError, Color(0xFFC0392B)),
                                modifier = Modifier.fillMaxWidth()) {
                                        RowReverse(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(horizontal = 20.dp, vertical = 16.dp),
                                            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            MaterialIcons("delete-forever", 24f, Color.White)
                                            AppText(
                                                if (isDeleting) "در حال حذف..." else "حذف کل گالری",
                                                fontSize = 16.sp,
                                                color = Color.White,
                                                fontFamily = RNFonts.Yekan_Bakh_Bold,
                                                textAlign = TextAlign.Center,
                                            )
                                        }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    // --- Delete item bottom sheet ---
    if (showSheet) {
        // The sheet's dialog can be dismissed by back or by an outside tap only while no deletion
        // runs; its two buttons follow the same rule.
        Dialog(
            onDismissRequest = onDeleteSheetCancel,
            properties = DialogProperties(
                dismissOnBackPress = !isDeleting,
                dismissOnClickOutside = !isDeleting,
            ),
        ) {
            // The sheet takes 88% of the dialog's available width and has rounded corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.88f)
                    .clip(RoundedCornerShape(20.dp))
                    .background(SurfaceWhite)
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                MaterialIcons("delete-outline", 50f, ManageError)
                AppText(
                    "آیا از حذف این تصویر مطمئن هستید؟",
                    fontSize = 16.sp,
                    color = TextPrimary,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 12.dp),
                )
                AppText(
                    "این عمل قابل بازگشت نیست",
                    fontSize = 14.sp,
                    color = TextMuted,
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp, bottom = 20.dp),
                )
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Cancel
                    FlexCenter(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(SurfaceLightStrong)
                            .padding(vertical = 14.dp),
                        enabled = !isDeleting,
                        onClick = onDeleteSheetCancel,
                    ) {
                        AppText("انصراف", fontSize = 15.sp, color = TextPrimary, fontFamily = RNFonts.Yekan_Bakh_Bold)
                    }
                    // Confirm
                    FlexCenter(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(ManageError)
                            .padding(vertical = 14.dp),
                        enabled = !isDeleting,
                        onClick = onDeleteSheetConfirm,
                    ) {
                        AppText(
                            if (isDeleting) "در حال حذف..." else "بله، حذف کن",
                            fontSize = 15.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold,
                        )
                    }
                }
            }
        }
    }

    // --- Delete all gallery dialog ---
    if (showDeleteDialog) {
        // The delete-all dialog's dismiss request and its cancel button both call
        // onDeleteDialogCancel; its buttons are never disabled.
        AlertDialog(
            onDismissRequest = onDeleteDialogCancel,
            containerColor = SurfaceWhite,
            title = {
                AppText("حذف کل گالری",
                    fontSize = 18.sp, color = TextPrimary, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
            },
            text = {
                AppText("آیا از حذف تمام تصاویر گالری مطمئن هستید؟",
                    fontSize = 14.sp, color = TextPrimary, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
            },
            confirmButton = {
                TextButton(onClick = onDeleteDialogConfirm) {
                    AppText("حذف", fontSize = 14.sp, color = ManageError, fontFamily = RNFonts.Yekan_Bakh_Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = onDeleteDialogCancel) {
                    AppText("انصراف", fontSize = 14.sp, color = TextMuted, fontFamily = RNFonts.Yekan_Bakh_Bold)
                }
            },
            shape = RoundedCornerShape(16.dp),
        )
    }

    // --- Upload loading overlay ---
    if (isUploading) {
        // The overlay takes taps with a no-op clickable and no indication, so nothing underneath
        // can be pressed during an upload.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { },
            contentAlignment = Alignment.Center,
        ) {
            // A white rounded card with a spinner in the middle of the dimmed screen.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(SurfaceWhite)
                    .padding(40.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = ManagePrimary)
            }
        }
    }
}
/**
 * Header of the Gallery layout: back, the name with the count, and add. The add button is disabled
 * and shows a spinner while isAddingImage is true.
 */
@Composable
private fun GalleryHeader(
    galleryName: String?,
    imageCount: Int,
    isAddingImage: Boolean,
    onBack: () -> Unit,
    onAddImage: () -> Unit,
) {
    // Header row padded below the status bar, 18 dp at the start and at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = 18.dp, end = 18.dp, top = 24.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(50.dp)
                .rnShadow(5.dp, CircleShape)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = .9f))
                .touchableOpacity { onBack() },
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons("arrow-forward", 26.dp, Color(0xFF6366F1))
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .absolutePadding(left = 10.dp, right = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null or empty name shows the default title.
            AppText(
                text = galleryName.orEmpty().ifEmpty { "مدیریت گالری" },
                fontSize = 20.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center,
            )

            AppText(
                text = "${imageCount.toString().toPersianDigits()} تصویر",
                modifier = Modifier.padding(top = 2.dp),
                fontSize = 14.sp,
                color = Color(0xFF7F8C8D),
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Center,
            )
        }

        Box(
            modifier = Modifier
                .size(50.dp)
                .rnShadow(5.dp, CircleShape, ManageGreen)
                .clip(CircleShape)
                .background(ManageGreen)
                .touchableOpacity(!isAddingImage) { onAddImage() },
            contentAlignment = Alignment.Center,
        ) {
            if (isAddingImage) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                MaterialIcons("add-a-photo", 26.dp, Color.White)
            }
        }
    }
}

/**
 * Empty state: a placeholder image, a title, a one-line subtitle and an add button, in a centred
 * column with 26 dp between the parts.
 */
@Composable
private fun GalleryEmptyState() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.spacedBy(
            space = 26.dp,
            alignment = Alignment.CenterVertically,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The placeholder drawable goes through AppImage's Int branch at 149 dp square.
        AppImage(
            source = R.drawable.placeholder,
            modifier = Modifier.size(149.dp),
            contentScale = ContentScale.Fit,
            contentDescription = ""
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText(
                text = "گالری تصاویر خالی است",
                color = Color(0xFF1B2B50),
                fontSize = 20.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                maxLines = 1,
            )

            AppText(
                text = "هنوز هیچ تصویری به این گالری اضافه نشده‌است",
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF76818D),
                fontSize = 14.sp,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                maxLines = 1,
            )
        }

        // The button is 70% of the width and 40 dp tall, with the add-photo drawable before its
        // label.
        PsycashColoredBtn(
            "افزودن تصویر",
            height = 40,
            useTextPadding = true,
            fontSize = 15,
            startIcon = R.drawable.add_a_photo,
            modifier = Modifier.fillMaxWidth(.7f),
            color = Color(0xFF335BE0),
            textColor = Color(0xFFEDF0FC),
            onClick = { },
            horizontalArrangement = Arrangement.Center
        )


    }
}

@Composable
private fun GalleryLoadingState() {
    // Four fixed placeholder cards in two rows, each 190 dp tall, sharing the width equally.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 14.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(11.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(11.dp)) {
            LoadingImageCardFixed(modifier = Modifier.weight(1f).height(190.dp))
            LoadingImageCardFixed(modifier = Modifier.weight(1f).height(190.dp))
        }

        Row(horizontalArrangement = Arrangement.spacedBy(11.dp)) {
            LoadingImageCardFixed(modifier = Modifier.weight(1f).height(190.dp))
            LoadingImageCardFixed(modifier = Modifier.weight(1f).height(190.dp))
        }
    }
}

/**
 * RowScope variant of the placeholder card; the loading state uses LoadingImageCardFixed.
 */
@Composable
private fun RowScope.LoadingImageCard(modifier: Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFFF1F4FB))
    )
}

@Composable
private fun LoadingImageCardFixed(modifier: Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFFF1F4FB))
    )
}



/**
 * Card of the Gallery layout: a square image that opens on tap, a gradient at the bottom, a number
 * label and a round icon button at the top end that runs onDelete.
 */
@Composable
private fun GalleryImageCard(
    item: JsonObject,
    index: Int,
    isLastAdded: Boolean,
    onOpen: () -> Unit,
    onDelete: () -> Unit,
) {
    val infinite = rememberInfiniteTransition(label = "imageGlow")
    val alpha = infinite.animateFloat(
        initialValue = 0.45f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(400),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "imageGlowAlpha",
    )
    // The whole card opens the image on tap, without a ripple.
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(18.dp))
            .background(Color.White)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onOpen,
            ),
    ) {
        // The image comes from ServerUrl, else from image; the description from Caption, else
        // caption, else a fixed text.
        AppImage(
            source = item.str("ServerUrl") ?: item.str("image"),
            contentDescription = item.str("Caption") ?: item.str("caption") ?: "Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // The gradient is transparent for its first two stops and reaches its third colour at the
        // bottom, behind the label.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Transparent,
                            Color(0x991B2B50),
                        )
                    )
                ),
        )

        // The label numbers the image as index + 1 in Persian digits, so index 0 shows 1.
        AppText(
            text = "تصویر ${index + 1}".toPersianDigits(),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
            color = Color(0xFFFFFFFF),
            fontSize = 12.sp,
            lineHeight = 12.sp,
            textAlign = TextAlign.Left,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            maxLines = 1,
        )



        // The icon button sits above the gradient and the label by zIndex, 8 dp in from the
        // top-end corner.
        PsycashIcon(
            icon = R.drawable.add_a_photo,
            size = 50.dp,
            enabled = true,
            background = Color(0xFF25408D),
            color = Color.White,
            iconSize = 26.dp,
            onclick = onDelete, modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 8.dp, end = 8.dp)
                .zIndex(1f)
        )

    }
}

/**
 * A 38 dp rounded button with a one-line centred label and no ripple.
 */
@Composable
private fun PinkActionButton(
    text: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .height(38.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(Color(0xFFFF5B7E))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            text = text,
            color = Color(0xFFFFFFFF),
            fontSize = 14.sp,
            lineHeight = 14.sp,
            textAlign = TextAlign.Center,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            maxLines = 1,
        )
    }
}

/**
 * Content for a confirm modal: a text icon, a title, a two-line subtitle and a row of buttons. The
 * row's first weighted slot is an empty box, so the cancel and confirm buttons each take a third
 * of the width. Of the button parameters, only the left ones are read, and onConfirm is wired to
 * that button.
 */
@Composable
private fun GalleryInfoModalContent(
    title: String,
    subtitle: String,
    accentColor: Color,
    iconText: String,
    cancelButtonText: String,
    leftButtonText: String,
    leftButtonColor: Color,
    leftButtonTextColor: Color,
    rightButtonText: String,
    rightButtonColor: Color,
    rightButtonTextColor: Color,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 28.dp, vertical = 26.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is a text glyph in the accent colour inside a 42 dp box.
        Box(
            modifier = Modifier
                .size(42.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.Transparent),
            contentAlignment = Alignment.Center,
        ) {
            AppText(
                text = iconText,
                color = accentColor,
                fontSize = 24.sp,
                lineHeight = 24.sp,
                textAlign = TextAlign.Center,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                maxLines = 1,
            )
        }

        AppText(
            text = title,
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth(),
            color = Color(0xFF1B2B50),
            fontSize = 18.sp,
            lineHeight = 18.sp,
            textAlign = TextAlign.Center,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            maxLines = 1,
        )

        AppText(
            text = subtitle,
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth(),
            color = Color(0xFF76818D),
            fontSize = 14.sp,
            lineHeight = 20.sp,
            textAlign = TextAlign.Center,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            maxLines = 2,
        )

        Row(
            modifier = Modifier
                .padding(top = 26.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Box(modifier = Modifier.weight(1f))


            // Cancel calls onDismiss; it uses this file's Button, not the Material one.
            Button(cancelButtonText,
                color = Color(0xFFDFE7F5),
                modifier = Modifier.weight(1f),
                height = 40,
                fontSize = 13,
                useTextPadding = true,
                hasBorderRadius = true,
                textColor = Color(0xFF5968A4),
                onClick =  onDismiss
            )


            // The confirm button takes its colours and text from the left-button parameters and
            // calls onConfirm.
            Button(leftButtonText,
                color = leftButtonColor,
                modifier = Modifier.weight(1f),
                height = 40,
                fontSize = 13,
                useTextPadding = true,
                hasBorderRadius = true,
                textColor = leftButtonTextColor,
                onClick =  onConfirm
            )


        }
    }
}

// The small parts the gallery views above are built from.

// A centred box that runs onClick when tapped.
@Composable
private fun FlexCenter(modifier: Modifier, enabled: Boolean = true, onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(modifier.touchableOpacity(onClick = onClick, enabled = enabled), contentAlignment = Alignment.Center) { content() }
}

@Composable
private fun VectorIcon(name: String, size: Float, color: Color) = MaterialIcons(name, size, color)

// A drawable resource (an Int) or an image URL.
@Composable
private fun AppImage(source: Any?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Crop, contentDescription: String? = null) {
    // An Int is a drawable id; anything else is cast to String?, so source must be an Int, a
    // String or null.
    if (source is Int) Image(painterResource(source), contentDescription, modifier, contentScale = contentScale)
    else NetworkImage(source as String?, modifier, contentScale)
}

// A coloured button with an optional icon before its label.
@Composable
private fun PsycashColoredBtn(text: String, height: Int, useTextPadding: Boolean, fontSize: Int, startIcon: Int?, modifier: Modifier, color: Color, textColor: Color, onClick: () -> Unit, horizontalArrangement: Arrangement.Horizontal) {
    // The height comes from the Int in dp, and useTextPadding adds 12 dp on both sides.
    Row(
        modifier.height(height.dp).clip(RoundedCornerShape(10.dp)).background(color).touchableOpacity(onClick = onClick)
            .padding(horizontal = if (useTextPadding) 12.dp else 0.dp),
        horizontalArrangement, Alignment.CenterVertically,
    ) {
        // The icon is sized from the font: fontSize 15 gives a 20 dp icon.
        if (startIcon != null) Image(painterResource(startIcon), null, Modifier.padding(end = 6.dp).size((fontSize + 5).dp))
        AppText(text, fontSize = fontSize.sp, color = textColor, fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

// A round icon button.
@Composable
private fun PsycashIcon(icon: Int, size: Dp, enabled: Boolean, background: Color, color: Color, iconSize: Dp, onclick: () -> Unit, modifier: Modifier) {
    // The drawable is tinted with color and drawn at iconSize inside a circle of the given size.
    Box(modifier.size(size).clip(CircleShape).background(background).touchableOpacity(onClick = onclick, enabled = enabled), contentAlignment = Alignment.Center) {
        Image(painterResource(icon), null, Modifier.size(iconSize), colorFilter = ColorFilter.tint(color))
    }
}

// A filled text button.
@Composable
private fun Button(text: String, color: Color, modifier: Modifier, height: Int, fontSize: Int, useTextPadding: Boolean, hasBorderRadius: Boolean, textColor: Color, onClick: () -> Unit) {
    // hasBorderRadius picks 10 dp corners or square ones, and the label stays on one line.
    Box(
        modifier.height(height.dp).clip(if (hasBorderRadius) RoundedCornerShape(10.dp) else RoundedCornerShape(0.dp)).background(color)
            .touchableOpacity(onClick = onClick).padding(horizontal = if (useTextPadding) 8.dp else 0.dp),
        contentAlignment = Alignment.Center,
    ) { AppText(text, fontSize = fontSize.sp, color = textColor, fontFamily = RNFonts.Yekan_Bakh_Bold, maxLines = 1) }
}

// ManageConfirmSheet's layers: the backdrop's fade, then the sheet's slide.
internal fun manageGalleryItemGraphicsLayerA(dialogOpacity: Float, scope: androidx.compose.ui.graphics.GraphicsLayerScope) = with(scope) { alpha = dialogOpacity }

/**
 * The same 300 dp travel as the picker's offset, computed here in pixels: density 2.5 and slide
 * 0.2 give 2.5 * 300 * 0.8 = 600 px.
 */
internal fun manageGalleryItemGraphicsLayerB(dialogSlide: Float, scope: androidx.compose.ui.graphics.GraphicsLayerScope) = with(scope) { translationY = this.density * 300f * (1f - dialogSlide) }
