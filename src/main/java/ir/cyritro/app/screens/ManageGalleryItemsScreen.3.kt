package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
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
    val galleryId = route.int_("galleryId")
    val galleryTitle = route.str("galleryTitle")

    val galleryItems = remember { mutableStateOf(emptyList<Any>()) }
    val loading = remember { mutableStateOf(false) }
    val refreshing = remember { mutableStateOf(false) }
    val uploading = remember { mutableStateOf(false) }
    val deletingItemId = remember { mutableStateOf<Any?>(null) }
    val deletingGallery = remember { mutableStateOf(false) }
    val modalVisible = remember { mutableStateOf(false) }
    val viewerImage = remember { mutableStateOf<String?>(null) }
    val showAction = remember { mutableStateOf(false) }
    val selectedItem = remember { mutableStateOf<Any?>(null) }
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
                pickerSlide.value,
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
                    pickAndUploadVideos(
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
                    deleteSelectedItem(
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
                    deleteGallery(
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
