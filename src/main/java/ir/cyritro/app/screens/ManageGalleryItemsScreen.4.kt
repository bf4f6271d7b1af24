package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Colours used only in this file.
 */
private val ManagePrimary = Color(0xFF667EEA)
private val ManageError = Color(0xFFE74C3C)
private val TextPrimary = Color(0xFF1A1A1A)
private val TextMuted = Color(0xFF9A9A9A)
private val SurfaceWhite = Color(0xFFFFFFFF)
private val SurfaceLightStrong = Color(0xFFEEF0F2)

/** Item model = raw JsonObject with ImageGalleryItemId + ImageURL. */
@Composable
fun ManageGalleryItemsScreen(
    navigation: Navigation,
    contentId: Int?,
    coverImageUrl: String?,
    imageEntityType: Int?,
) {
    // Raw rows are kept as JsonObject; only ImageGalleryItemId and ImageURL are read from them in
    // this file.
    var items by remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    // Seeded from contentId once; remember ignores later contentId values, so the screen keeps
    // loading the first gallery it was opened with.
    var selectedId by remember { mutableStateOf(contentId) }
    var imageUrl by remember { mutableStateOf(coverImageUrl) }
    // Starts true so the pull indicator is visible before the first fetch from the LaunchedEffect
    // below has finished.
    var isRefreshing by remember { mutableStateOf(true) }
    var isUploading by remember { mutableStateOf(false) }
    var isDeleting by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showSheet by remember { mutableStateOf(false) }
    var selectedItem by remember { mutableStateOf<JsonObject?>(null) }

    val toast = useToast()
    val scope = rememberCoroutineScope()
    val mediaPicker = rememberMediaPicker()

    // Launches and returns at once, so callers cannot wait for the reload. With a null selectedId
    // nothing is fetched, items keep their old value, and the flag still goes back to false.
    fun loadItems() {
        scope.launch {
            isRefreshing = true
            selectedId?.let { id ->
                items = safeApiCall { ContentService.getImageGalleryItems(id) }.getOrElse { emptyList() }
                // Every reload resets the item targeted by the delete sheet to the first row, or
                // to null when the list is empty.
                selectedItem = items.firstOrNull()
            }
            isRefreshing = false
        }
    }

    // Keyed on selectedId, so it runs on first composition and again whenever that id changes.
    LaunchedEffect(selectedId) { loadItems() }

    val pickImages = {
        mediaPicker.pickImages(
            onComplete = { results ->
                val id = selectedId
                val entityType = imageEntityType
                if (results.isEmpty() || id == null || entityType == null) {
                    // no-op
                } else {
                    // Images are sent one after another inside a single coroutine, each getting
                    // its own toast. A failed upload does not stop the rest.
                    scope.launch {
                        isUploading = true
                        results.forEach { path ->
                            safeApiCall {
                                ContentService.uploadImageGalleryItem(
                                    filePath = path,
                                    contentId = id,
                                    imageEntityType = entityType,
                                )
                            }.fold(
                                onSuccess = { response ->
                                    when {
                                        // The "silly" error check wins over the validation check
                                        // when both match. A null response falls through to the
                                        // success toast, and an empty "Error" field falls back to
                                        // the fixed message.
                                        response != null && toast.isErrorSillyResponse(response) ->
                                            toast.showError(
                                                response.str("Error").ifEmpty { "خطا در آپلود تصویر" },
                                            )
                                        response != null && toast.isErrorValidationResponse(response) ->
                                            toast.showError(getFirstValidationMessage(response) ?: "خطا در آپلود")
                                        else -> toast.showSuccessMessage("تصویر با موفقیت اضافه شد")
                                    }
                                },
                                onFailure = {
                                    toast.showError("خطا در اتصال به سرور. لطفاً مجدداً تلاش کنید.")
                                },
                            )
                        }
                        // loadItems starts its own coroutine, so isUploading goes false right away
                        // while the reload is still pending. isRefreshing covers that gap.
                        loadItems()
                        isUploading = false
                    }
                }
            },
            onError = { msg ->
                val clean = msg.removePrefix("Error: ").removePrefix("خطا: ")
                toast.showError(clean)
            },
        )
    }

    // Deletes the row held in selectedItem, not the one marked selected in the grid. If that row
    // has no ImageGalleryItemId, no call is made, but the sheet still closes.
    val deleteSelected: () -> Unit = {
        val id = selectedItem?.int_("ImageGalleryItemId")
        if (id != null) {
            // Unlike deleteAll, this reloads after every outcome, including a failed call.
            scope.launch {
                isDeleting = true
                safeApiCall {
                    ContentService.deleteImageGalleryItem(id)
                }.fold(
                    onSuccess = { response ->
                        when {
                            response != null && toast.isErrorSillyResponse(response) ->
                                toast.showError(getFirstString(response, "خطا در حذف تصویر") ?: "")
                            response != null && toast.isErrorValidationResponse(response) ->
                                toast.showError(getFirstValidationMessage(response) ?: "خطا در حذف")
                            else -> toast.showSuccessMessage("تصویر با موفقیت حذف شد")
                        }
                    },
                    onFailure = { toast.showError("خطا در حذف تصویر") },
                )
                loadItems()
                isDeleting = false
            }
        }
        showSheet = false
    }

    // Deletes the whole gallery for selectedId. The dialog closes at once and does not wait for
    // the call.
    val deleteAll = {
        val id = selectedId
        if (id != null) {
            scope.launch {
                isDeleting = true
                safeApiCall { ContentService.deleteImageGalleries(id) }
                    .fold(
                        onSuccess = { response ->
                            when {
                                response != null && toast.isErrorSillyResponse(response) ->
                                    toast.showError(getFirstString(response, "خطا در حذف گالری") ?: "")
                                response != null && toast.isErrorValidationResponse(response) ->
                                    toast.showError(getFirstValidationMessage(response) ?: "خطا در حذف")
                                else -> {
                                    toast.showSuccessMessage("گالری با موفقیت حذف شد")
                                    // Only a successful delete reloads. On error toasts, the list
                                    // is left as it was.
                                    loadItems()
                                }
                            }
                        },
                        onFailure = { toast.showError("خطا در حذف گالری") },
                    )
                isDeleting = false
            }
        }
        showDeleteDialog = false
    }

    // All state lives in this screen and is passed down; the view only reports user actions back
    // through the callbacks.
    ManageGalleryItemsView(
        items = items,
        selectedId = selectedId,
        isRefreshing = isRefreshing,
        isUploading = isUploading,
        isDeleting = isDeleting,
        showDeleteDialog = showDeleteDialog,
        showSheet = showSheet,
        selectedItem = selectedItem,
        onBack = { navigation.goBack() },
        onRefresh = { loadItems() },
        onAddImage = pickImages,
        onDeleteAllClick = { showDeleteDialog = true },
        onImageTapped = { item -> imageUrl = item.str("ImageURL") },
        onItemDelete = { item ->
            selectedItem = item
            showSheet = true
        },
        onDeleteSheetConfirm = deleteSelected,
        onDeleteSheetCancel = {
            showSheet = false
            selectedItem = null
        },
        onCoverDelete = { showDeleteDialog = true },
        onDeleteDialogCancel = { showDeleteDialog = false },
        onDeleteDialogConfirm = deleteAll,
    )
}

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
                // The 36dp back button on one side and the 36dp spacer on the other balance each
                // other, so the weighted title stays centred across the full width.
                RowReverse(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 15.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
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
                // The scroll container passes drag events to PullToRefreshBox, so pull-to-refresh
                // works even when the loading or empty state does not fill the screen.
                val scroll = rememberScrollState()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scroll)
                        .padding(15.dp),
                ) {
                    // The upload state takes priority over both the empty message and the grid.
                    // This hides the list and the delete-all button until every upload has
                    // finished.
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
                            items.forEach { item ->
                                val itemId = item.int_("ImageGalleryItemId")
                                // The null check stops a card from being marked selected when both
                                // selectedId and the row's id are missing.
                                val isSelected = selectedId != null && selectedId == itemId
                                ManageImageCard(
                                    item = item,
                                    selected = isSelected,
                                    onSelect = { onImageTapped(item) },
                                    onDelete = { onItemDelete(item) },
                                )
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

                            // Tapping does nothing while a delete is in progress, so a second
                            // delete-all request cannot start.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .rnShadow(
                                        elevation = 8f,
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
        // Back press and outside taps cannot close the sheet while isDeleting is true. Cancel and
        // confirm are disabled by the same flag below.
        Dialog(
            onDismissRequest = onDeleteSheetCancel,
            properties = DialogProperties(
                dismissOnBackPress = !isDeleting,
                dismissOnClickOutside = !isDeleting,
            ),
        ) {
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
        // Confirm runs deleteAll, which closes the dialog itself; cancel and outside taps only
        // hide it.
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
        // The empty clickable with no indication takes every tap, so nothing under the dim layer
        // can be touched during uploads.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { },
            contentAlignment = Alignment.Center,
        ) {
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

@Composable
private fun ManageImageCard(
    item: JsonObject,
    selected: Boolean,
    onSelect: () -> Unit,
    onDelete: () -> Unit,
) {
    // Read once per composition of the card and passed straight to the image loader.
    val imageUrl = item.str("ImageURL")
    // Fixed 110dp cards; with two per row and SpaceBetween, any extra width goes into the gap
    // between them.
    Box(
        modifier = Modifier
            .width(110.dp)
            .height(110.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(SurfaceLightStrong)
            .border(
                if (selected) 2.dp else 1.dp,
                if (selected) ManagePrimary else SurfaceLightStrong,
                RoundedCornerShape(12.dp),
            )
            .clickable(onClick = onSelect),
    ) {
        // Crop fills the square and cuts off the overflow instead of letting the image be
        // stretched.
        RemoteImage(
            imageUrl = imageUrl,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        if (selected) {
            // Drawn after the image so the dim layer and check mark sit on top of it.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center,
            ) {
                MaterialIcons("check-circle", 40f, ManagePrimary)
            }
        }

        // Delete button
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(4.dp)
                .size(28.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.6f))
                .clickable(onClick = onDelete),
            contentAlignment = Alignment.Center,
        ) {
            VectorIcon("delete-outline", 14f, ManageError)
        }
    }
}
