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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonArray

@Composable
private fun manageGalleryDeleteIcon(scope: BoxScope) {
    // Filling the parent and centring keeps the 20-unit icon in the middle of whatever box the
    // caller sizes.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        MaterialIcons(name = "delete", size = 20f, tint = Color.White)
    }
}

/**
 * ARGB value; the leading FF byte makes it fully opaque.
 */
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
    // The spinner needs both flags. The item-delete sheet passes false and "delete", so only the
    // gallery-delete sheet ever shows it. That sheet's label also switches while deleting.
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
 * Holds all screen state. Each overlay sheet has a visibility flag and Animatables, and those
 * Animatables drive its slide and backdrop.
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
    val galleryId = route.int("galleryId")
    val galleryTitle = route.str("galleryTitle")

    val galleryItems = remember { mutableStateOf(emptyList<JsonObject>()) }
    val loading = remember { mutableStateOf(false) }
    val refreshing = remember { mutableStateOf(false) }
    val uploading = remember { mutableStateOf(false) }
    val deletingItemId = remember { mutableStateOf<Int?>(null) }
    val deletingGallery = remember { mutableStateOf(false) }
    val modalVisible = remember { mutableStateOf(false) }
    val viewerImage = remember { mutableStateOf<String?>(null) }
    val showAction = remember { mutableStateOf(false) }
    val selectedItem = remember { mutableStateOf<JsonObject?>(null) }
    val showDeleteGallery = remember { mutableStateOf(false) }

    // The picker starts 300 off its resting offset and fully transparent. Opening animates both to
    // their resting values.
    val pickerSlide = remember { Animatable(300f) }
    val pickerOpacity = remember { Animatable(0f) }
    // The action and delete sheets animate from 0 to 1 when opened. Closing animates them back to
    // 0 before the visibility flag is cleared, so each sheet stays composed for its exit
    // animation.
    val actionSlide = remember { Animatable(0f) }
    val actionBackdrop = remember { Animatable(0f) }
    val deleteSlide = remember { Animatable(0f) }
    val deleteBackdrop = remember { Animatable(0f) }

    // Items are refetched every time the screen gains focus, not only on first composition.
    useFocusEffect(galleryId) {
        fetchGalleryItems(galleryId, toast, loading, galleryItems)
    }

    // Keyed on the flag, so toggling it cancels any animation still running from the previous
    // state.
    LaunchedEffect(modalVisible.value) {
        if (modalVisible.value) {
            // Slide and fade run in parallel. coroutineScope waits for both to finish before the
            // effect ends.
            coroutineScope {
                launch { pickerSlide.animateTo(0f) }
                launch { pickerOpacity.animateTo(1f) }
            }
        } else {
            // Snapping back on close means the next open always animates from the same start.
            pickerSlide.snapTo(300f)
            pickerOpacity.snapTo(0f)
        }
    }

    // There is no else branch. Closing is done by the callers, which animate to 0 first and clear
    // the flag last.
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
        // The order matches stacking: the viewer (zIndex 30) closes first, then the gallery-delete
        // sheet, then the item-action sheet, then the picker.
        when {
            viewerImage.value != null -> viewerImage.value = null
            // The backdrop fades in a child coroutine while the slide is awaited. The flag is
            // cleared only after the slide reaches 0, so the sheet does not vanish mid-animation.
            showDeleteGallery.value -> scope.launch {
                launch { deleteBackdrop.animateTo(0f) }
                deleteSlide.animateTo(0f)
                showDeleteGallery.value = false
            }
            showAction.value -> scope.launch {
                launch { actionBackdrop.animateTo(0f) }
                actionSlide.animateTo(0f)
                showAction.value = false
                // The selection is cleared together with the sheet, so the next opening starts
                // without a stale item.
                selectedItem.value = null
            }
            modalVisible.value -> modalVisible.value = false
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        MainBackground()
        Column(modifier = Modifier.fillMaxSize()) {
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
            PullToRefreshBox(
                isRefreshing = refreshing.value,
                onRefresh = {
                    scope.launch {
                        // The indicator stays up until fetchGalleryItems returns inside this
                        // coroutine.
                        refreshing.value = true
                        fetchGalleryItems(galleryId, toast, loading, galleryItems)
                        refreshing.value = false
                    }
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

        // Sheets are composed only while their flag is set. Being later children of the Box, they
        // draw over the list.
        if (modalVisible.value) {
            ManagePickerSheet(
                pickerSlide.value.dp,
                pickerOpacity.value,
                insets.bottom,
                { modalVisible.value = false },
                {
                    // The picker, the upload state and the list state are passed in so the helper
                    // can close the sheet and refresh the items itself.
                    pickAndUploadImages(
                        mediaPicker, toast, modalVisible, scope, galleryId, galleryTitle,
                        uploading, galleryItems, loading,
                    )
                },
                {
                    onOpenCamera(
                        mediaPicker, toast, modalVisible, scope, galleryId, galleryTitle,
                        uploading, galleryItems, loading,
                    )
                },
            )
        }

        if (showAction.value) {
            ManageConfirmSheet(
                actionBackdrop.value,
                actionSlide.value,
                "\u062d\u0630\u0641 \u062a\u0635\u0648\u06cc\u0631",
                "\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u0627\u06cc\u0646 \u062a\u0635\u0648\u06cc\u0631 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f\u061f",
                "\u062d\u0630\u0641",
                false,
                "delete",
                {
                    // The same close sequence as the back handler, so cancel and back leave
                    // identical state.
                    scope.launch {
                        launch { actionBackdrop.animateTo(0f) }
                        actionSlide.animateTo(0f)
                        showAction.value = false
                        selectedItem.value = null
                    }
                },
                {
                    // The helper receives the sheet's Animatables and flag so it can close the
                    // sheet once deletion runs.
                    onDeleteItemClick(
                        galleryId, scope, selectedItem, actionBackdrop, actionSlide, showAction,
                        toast, deletingItemId, loading, galleryItems,
                    )
                },
            )
        }

        if (showDeleteGallery.value) {
            // The label reflects deletingGallery, which also turns on the spinner in
            // ManageConfirmSheetRow.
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
                    // The navigation is passed in so the helper can leave this screen after the
                    // gallery is gone.
                    onConfirmGalleryDelete(
                        galleryId, scope, deleteBackdrop, deleteSlide, showDeleteGallery,
                        toast, navigation, deletingGallery,
                    )
                },
            )
        }

        // Full-screen image viewer
        if (viewerImage.value != null) {
            // zIndex 30 keeps the viewer above the sheets and the toast, even though the toast is
            // declared later.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(30f)
                    .background(Color.Black.copy(alpha = 0.9f)),
                contentAlignment = Alignment.Center,
            ) {
                NetworkImage(viewerImage.value, Modifier.fillMaxSize(), ResizeMode.Contain)
                // The close button sits at the top right, offset 20 inward and 50 down. Its own
                // zIndex keeps it above the image.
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

        // Declared last so it draws above the list and sheets. Dismissing it goes through
        // hideToast.
        Toast(toast.toastVisible, toast.toastMessage, toast.toastType) {
            toast.hideToast()
        }
    }
}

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
                fields = payload,
                timeoutMs = 60000L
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

/**
 * Square image tile with a delete button; tapping the image calls onClick.
 */
@Composable
private fun ManageImageCard(item: JsonObject, isUploading: Boolean, onClick: () -> Unit, onDelete: () -> Unit) {
    val shape = RoundedCornerShape(15.dp)
    // 0.48 of the row width lets two cards share a row with a small gap. The shadow comes before
    // clip so the clip cannot cut it off.
    Box(Modifier.fillMaxWidth(0.48f).padding(bottom = 15.dp).rnShadow(3.dp, shape).clip(shape).background(Color.White)) {
        Box(Modifier.fillMaxWidth().aspectRatio(1f).touchableOpacity(opacity = 0.8f, onClick = onClick)) {
            NetworkImage(item.str("ImageURL"), Modifier.fillMaxSize())
            // Drawn after the image so the dim overlay and spinner cover it while uploading.
            if (isUploading) Box(Modifier.fillMaxSize().background(Color.Black.copy(0.6f)), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = Color.White) }
        }
        // AbsoluteAlignment keeps the button top-left even in right-to-left layouts. Declared
        // after the image box so it draws on top, and it ignores taps while the upload runs.
        Box(Modifier.align(AbsoluteAlignment.TopLeft).offset(8.dp, 8.dp).size(36.dp).rnShadow(5.dp, CircleShape).clip(CircleShape).touchableOpacity(enabled = !isUploading, onClick = onDelete)) {
            LinearGradient(listOf(Color(0xFFE74C3C), Color(0xFFC0392B)), Modifier.fillMaxSize(), shape = CircleShape) { MaterialIcons("delete", 20.dp, Color.White) }
        }
    }
}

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
    // Padding comes after touchableOpacity, so the padded area is also tappable.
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
        // The shadow is applied before the circle clip, as on the cards.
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
    // zIndex 20 draws the backdrop above sibling screen content. activeOpacity 1.0 keeps the
    // backdrop from fading while pressed, and any tap on it calls onDismiss.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(20f)
            .background(Color.Black.copy(alpha = 0.6f))
            .touchableOpacity(activeOpacity = 1.0f, onClick = onDismiss),
        contentAlignment = Alignment.TopStart
    ) {
        // clip comes before background so the white fill gets the 25dp top corners. The paddings
        // come after it, so they sit inside the white area.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer {
                    // Positive sheetTranslate pushes the sheet down, so a value equal to its
                    // height hides it. Changing it here only shifts the drawn layer and does not
                    // redo layout.
                    translationY = sheetTranslate.toPx()
                    alpha = sheetOpacity
                }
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
                // With equal weights, the two options split the width left after the 15dp gap.
                ManagePickerOption(Modifier.weight(1f), "photo-library", Color(0xFF6366F1), "گالری", "انتخاب از تصاویر موجود", onGallery)
                ManagePickerOption(Modifier.weight(1f), "camera-alt", Color(0xFF10B981), "دوربین", "گرفتن عکس جدید", onCamera)
            }

            // touchableOpacity is placed before the 16dp vertical padding, so that padding is part
            // of the tap area. The 5dp side padding is outside it.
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

            // This white spacer of bottomInset height keeps the buttons above the bottom inset
            // while the sheet's background still reaches the screen edge.
            Box(modifier = Modifier.fillMaxWidth().height(bottomInset).background(Color.White))
        }
    }
}


/**
 * Bottom confirmation sheet. Only onPress and onDoDeleteItem leave it, and isProcessing disables
 * both buttons so a running action cannot be repeated or cancelled.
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
    // zIndex 22 draws this overlay above sibling content with a lower zIndex.
    Box(modifier = Modifier.fillMaxSize().zIndex(22f)) {
        // Backdrop fades with dialogOpacity. A tap on it calls onPress, the same as the cancel
        // button. activeOpacity 1f keeps it from dimming on press.
        Box(
            modifier = Modifier.fillMaxSize()
                .graphicsLayer { alpha = dialogOpacity }
                .background(Color.Black.copy(alpha = 0.5f))
                .touchableOpacity(activeOpacity = 1f, onClick = onPress)
        )

        Column(
            modifier = Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer { translationY = this.density * 300f * (1f - dialogSlide) }
                .rnShadow(10.dp, RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 15.dp, bottom = 35.dp)
                .absolutePadding(left = 25.dp, right = 25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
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
                // The header icon is always "warning". dialogIcon is used only on the confirm
                // button.
                MaterialIcons("warning", size = 32.dp, color = Color.White)
            }
            AppText(text = dialogTitle, modifier = Modifier.padding(bottom = 15.dp),
                fontSize = 20.sp, fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color(0xFF2C3E50),
                textAlign = TextAlign.Center)
            AppText(text = dialogDesc, modifier = Modifier.padding(bottom = 25.dp),
                fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Regular,
                color = Color(0xFF6C757D), textAlign = TextAlign.Center, lineHeight = 24.sp)

            RowReverse(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(15.dp)
            ) {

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
    // Backdrop (200 ms) and slide (350 ms) run concurrently; coroutineScope returns only after
    // both finish, so about 350 ms. The easing is quadratic ease-out: fraction 0.5 gives 0.75.
    launch {
        actionBackdrop.animateTo(
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = 200,
                easing = { fraction -> 1 - (1 - fraction) * (1 - fraction) },
            ),
        )
    }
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

private fun closeAction(
    scope: CoroutineScope,
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
    showAction: MutableState<Boolean>,
    selectedItem: MutableState<JsonObject?>,
) {
    scope.launch {
        // The panel is hidden only after the closing animation completes, so it is not removed
        // mid-slide.
        closeActionAnimation(actionBackdrop, actionSlide)
        setShowAction(showAction, false)
        setSelectedItem(selectedItem, null)
    }
}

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
    // The dialog closes in its own coroutine; the request below starts without waiting for it.
    closeDeleteGallery(scope, deleteBackdrop, deleteSlide, showDeleteGallery)
    scope.launch {
        try {
            setIsDeleting(isDeleting, true)
            val response = Api.delete(
                "ImageGallery/Delete",
                mapOf("imageGalleryId" to galleryId),
            )

            if (!response.ok) {
                // An absent or empty server Message falls back to the fixed text, so the toast is
                // never blank.
                throw Exception(str(response.json, "Message")?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری")
            }

            toast.showToast("گالری با موفقیت حذف شد", "success")
            // Navigation happens only on success; on failure the user stays on this screen.
            navigation.navigate("MyGallery")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled scope is not reported as a failed deletion;
            // the finally block still resets the flag.
            throw e
        } catch (err: Exception) {
            toast.showToast(err.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری", "error")
        } finally {
            // Runs on success, failure and cancellation alike, so the deleting state never stays
            // set.
            setIsDeleting(isDeleting, false)
        }
    }
}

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
    // The item id is read here, before closeAction clears the selection; the launched request uses
    // only this captured value.
    val item = getSelectedItem(selectedItem) ?: return
    val itemId = int_(item, "ImageGalleryItemId") ?: return
    if (galleryId == null) return

    closeAction(scope, actionBackdrop, actionSlide, showAction, selectedItem)
    scope.launch {
        try {
            setDeletingItemId(deletingItemId, itemId)
            val response = Api.delete(
                "ImageGalleryItem/Delete",
                mapOf("imageGalleryItemId" to itemId, "imageGalleryId" to galleryId),
            )

            if (!response.ok) {
                throw Exception(str(response.json, "Message")?.takeIf { it.isNotEmpty() } ?: "خطا در حذف تصویر")
            }

            toast.showToast("تصویر با موفقیت حذف شد", "success")
            // The list is reloaded from the server instead of removing the item locally.
            fetchGalleryItems(galleryId, toast, loading, galleryItems)
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than shown as an error toast; finally still clears
            // the deleting id and selection.
            throw e
        } catch (err: Exception) {
            toast.showToast(err.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف تصویر", "error")
        } finally {
            setDeletingItemId(deletingItemId, null)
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
private fun pickAndUploadImages(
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
    picker.pickImages(onError = { showGalleryPermissionError(toast, it) }) {
        onGalleryMediaPicked(pickerVisible, scope, galleryId, galleryTitle, toast, uploading, galleryItems, loading, it)
    }
}

// Loads the gallery's items. The list sits under ImageGallery, else at the top level, else the
// answer is the bare array.
private suspend fun fetchGalleryItems(
    galleryId: Int?,
    toast: ToastState,
    loading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>,
) {
    if (galleryId == null) return
    loading.value = true
    try {
        val response = Api.get("ImageGallery/Get", mapOf("id" to galleryId))
        if (!response.ok) throw Exception("HTTP error! status: ${response.status}")
        val json = response.json
        val list = when {
            json["ImageGallery"]["ImageGalleryItemList"] is JsonArray -> json["ImageGallery"]["ImageGalleryItemList"].list
            json["ImageGalleryItemList"] is JsonArray -> json["ImageGalleryItemList"].list
            else -> json.list
        }
        galleryItems.value = list.mapNotNull { it as? JsonObject }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        toast.showToast("خطا در دریافت تصاویر گالری", "error")
    } finally {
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
    Box(
        Modifier.size(45.dp).rnShadow(5.dp, CircleShape).clip(CircleShape).background(Color.White)
            .touchableOpacity { navigation.goBack() },
        contentAlignment = Alignment.Center,
    ) { MaterialIcons("arrow-forward", 24.dp, ManagePrimary) }
    Column(Modifier.weight(1f).padding(horizontal = 10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        AppText(galleryTitle ?: "گالری", fontSize = 20.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center, maxLines = 1)
        AppText(getGalleryItems(galleryItems).size.toString().toPersianDigits() + " تصویر", fontSize = 13.sp, color = Color(0xFF6C757D), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
    }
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
    Column(Modifier.fillMaxSize().verticalScroll(scrollState).padding(horizontal = 20.dp)) {
        val items = getGalleryItems(galleryItems)
        if (loading.value && items.isEmpty()) {
            Box(Modifier.fillMaxWidth().padding(top = 60.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = ManagePrimary)
            }
        } else if (items.isEmpty()) {
            AppText("هنوز تصویری در این گالری نیست", Modifier.fillMaxWidth().padding(top = 60.dp), fontSize = 16.sp, color = Color(0xFF6C757D), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
        } else {
            FlowRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                items.forEach { item ->
                    ManageImageCard(
                        item,
                        deletingItemId.value != null && deletingItemId.value == item.int("ImageGalleryItemId"),
                        { viewerImage.value = item.str("ImageURL") },
                        {
                            setSelectedItem(selectedItem, item)
                            setShowAction(showAction, true)
                        },
                    )
                }
            }
        }
        Spacer(Modifier.height(20.dp))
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

// Runs composable content on a composer handed over in compiled form, with its changed flags.
@Suppress("UNCHECKED_CAST")
private fun runManageComposable(composer: androidx.compose.runtime.Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed)
}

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
    runManageComposable(composer, changedFlags or 1) {
        ManageImageCard(item, isUploading, onClick, onDelete)
    }
}

// ManageConfirmSheet's graphics-layer blocks in compiled form: the backdrop's fade, then the
// sheet's slide.
internal fun manageGalleryItemGraphicsLayerA(dialogOpacity: Float, scope: androidx.compose.ui.graphics.GraphicsLayerScope) {
    scope.alpha = dialogOpacity
}

internal fun manageGalleryItemGraphicsLayerB(dialogSlide: Float, scope: androidx.compose.ui.graphics.GraphicsLayerScope) {
    scope.translationY = scope.density * 300f * (1f - dialogSlide)
}
