/*
 * Renders a Compose uploader that collects images and/or videos, either as a list (isMultiple) or
 * as a single item, and reports every change through onImagesChange and onImageChange. A press on
 * the dashed upload box opens a source sheet. The gallery and camera actions call the platform
 * picker, whose callbacks run handleGalleryResult or handleCameraResult. Those drop oversized
 * files in validateFileSize and write state only through updateImages. Previews are built from
 * computeCurrentImages, removal always goes through a confirm sheet keyed by imageToDelete, and a
 * LaunchedEffect re-syncs internal state when the initial-value parameters change.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.platform.PickedMedia
import ir.cyritro.app.platform.rememberMediaPicker
import ir.cyritro.app.theme.CyritroColors
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// --- توابع کمکی ---

private fun normalizeImageItem(item: ImageItem?, fallbackId: String?): ImageItem? {
    // Returns null for a missing item or one with an empty uri, so callers using mapIndexedNotNull
    // drop it. Otherwise it fills an empty id from fallbackId, or from the uri when fallbackId is
    // null. An empty or null name and type are filled from the video-or-image guess below.
    if (item == null || item.uri.isEmpty()) return null
    // The test is a case-insensitive substring match on the uri, so "clip.MP4" counts as video,
    // while a .mov uri falls back to image/jpeg; no other extension is checked.
    val isVideo = item.uri.lowercase(Locale.ROOT).contains(".mp4")
    return item.copy(
        id = item.id.ifEmpty { fallbackId ?: "image_${item.uri}" },
        name = item.name?.takeIf { it.isNotEmpty() } ?: (if (isVideo) "ویدئو" else "تصویر"),
        type = item.type?.takeIf { it.isNotEmpty() } ?: (if (isVideo) "video/mp4" else "image/jpeg"),
    )
}

/**
 * A non-empty caller placeholder wins. Otherwise the title depends on which one of the two media
 * flags is set, with a plural form when isMultiple. When both flags or neither are set, it falls
 * to the generic file wording.
 */
private fun getDefaultPlaceholder(p: String?, isVideo: Boolean, isImage: Boolean, isMultiple: Boolean): String {
    if (!p.isNullOrEmpty()) return p
    if (isVideo && !isImage) return if (isMultiple) "ویدئوهای پست" else "ویدئو"
    if (!isVideo && isImage) return if (isMultiple) "تصاویر پست" else "تصویر"
    return if (isMultiple) "فایل\u200cهای پست" else "فایل"
}

/**
 * Builds the upload-box prompt from the media kind. In multiple mode, allow picks between the add
 * prompt and the limit-reached text. In single mode, a non-null current picks the change prompt
 * over the select prompt.
 */
private fun getUploadText(isVideo: Boolean, isImage: Boolean, isMultiple: Boolean, allow: Boolean, current: ImageItem?): String {
    val mediaType = if (isVideo && !isImage) "ویدئو" else if (!isVideo && isImage) "تصویر" else "فایل"
    if (isMultiple) {
        if (allow) return "برای افزودن $mediaType کلیک کنید"
        return "حداکثر تعداد $mediaType انتخاب شده"
    }
    if (current != null) return "برای تغییر $mediaType کلیک کنید"
    return "برای انتخاب $mediaType کلیک کنید"
}

/**
 * Produces the small badge text: a media-kind prefix only when exactly one of the two flags is
 * true, plus a single or single-and-multiple suffix from isMultiple.
 */
private fun getUploadTypeText(isVideo: Boolean, isImage: Boolean, isMultiple: Boolean): String {
    if (isVideo && isImage) return if (isMultiple) "تکی و چندتایی" else "تکی"
    if (isVideo && !isImage) return if (isMultiple) "ویدئو (تکی و چندتایی)" else "ویدئو (تکی)"
    if (!isVideo && isImage) return if (isMultiple) "تصویر (تکی و چندتایی)" else "تصویر (تکی)"
    return if (isMultiple) "تکی و چندتایی" else "تکی"
}

/**
 * Returns the free-crop wording when isFree, else first:second; for example, 16 to 9 gives "16:9".
 */
private fun getAspectRatioText(isFree: Boolean, ratio: Pair<Int, Int>): String {
    return if (isFree) "آزاد" else "${ratio.first}:${ratio.second}"
}

/**
 * Joins the non-empty uris with |; for example, uris a, empty, b give "a|b". Two lists with the
 * same uris in the same order compare equal even when ids, names or types differ, and the
 * initial-value effect relies on that to avoid replacing state.
 */
private fun getImagesSignature(items: List<ImageItem>): String {
    return items.map { it.uri }.filter { it.isNotEmpty() }.joinToString("|")
}

// --- کامپوننت‌های داخلی ---

@Composable
private fun IUImageCard(
    item: ImageItem?,
    width: Dp,
    height: Dp,
    borderRadius: Dp,
    isVideo: Boolean,
    label: String,
    onPress: () -> Unit,
    onRemove: () -> Unit,
    orderNumber: String?,
    onEdit: (() -> Unit)?,
    showCount: String?,
) {
    // touchableOpacity comes before size and clip in the chain, while the drawn content is cut to
    // the rounded corners by the later clip.
    val clipped = Modifier
        .touchableOpacity(activeOpacity = 0.8f, onPress = onPress)
        .size(width, height)
        .clip(RoundedCornerShape(borderRadius))

    // Children of this Box are drawn in declaration order, so the remove, edit, ratio, info and
    // order-number overlays sit above the media.
    Box(modifier = clipped) {
        // A video thumbnail is drawn only when isVideo is true and there is an item. A null item,
        // or a non-video item with an empty uri, shows the error placeholder.
        if (isVideo && item != null) {
            IUVideoThumb(video = item, onClick = onPress)
        } else if (item != null && item.uri.isNotEmpty()) {
            NetworkImage(item.uri, Modifier.fillMaxSize(), ResizeMode.Contain)
        } else {
            IUErrorImage()
        }

        // دکمه حذف
        IUCornerButton(
            gradient = listOf(Color(0xFFFF4757), Color(0xFFFF3742)),
            icon = "close",
            modifier = Modifier.align(AbsoluteAlignment.TopLeft).absoluteOffset(8.dp, 8.dp),
            onClick = onRemove,
        )

        // دکمه ویرایش
        if (onEdit != null) {
            // Shares the top-right corner with the order-number badge. Callers pass onEdit only
            // for the single card and orderNumber only for list cards, so the two are not drawn
            // together.
            IUCornerButton(
                gradient = listOf(
                    CyritroColors.primary,
                    CyritroColors.primaryDark,
                ),
                icon = "edit",
                modifier = Modifier.align(AbsoluteAlignment.TopRight).absoluteOffset((-8).dp, 8.dp),
                onClick = onEdit,
            )
        }

        // نسبت ابعاد
        if (showCount != null) {
            // The single card passes the aspect-ratio text in showCount; list cards pass null and
            // get no badge.
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.BottomRight)
                    .absoluteOffset((-8).dp, (-8).dp)
                    .background(rgba(158, 34, 173, 0.9f), RoundedCornerShape(10.dp))
                    .padding(8.dp, 4.dp),
            ) {
                AppText(text = showCount, fontSize = 10.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold)
            }
        }

        // اطلاعات فایل
        val fileName = item?.name?.takeIf { it.isNotEmpty() } ?: label
        // A size of 0 is treated like a missing size, so no size text is shown.
        val fileSize = item?.size?.takeIf { it != 0L }?.let { iuFormatFileSize(it) }
        // IUImageInfo receives this BoxScope so it can align itself inside the card.
        IUImageInfo(this, name = fileName, size = fileSize)

        // شماره ترتیب
        if (orderNumber != null) {
            // The number is the one-based position in the current list, so it shifts when an
            // earlier item is removed.
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopRight)
                    .absoluteOffset((-8).dp, 8.dp)
                    .size(20.dp)
                    .background(CyritroColors.primary, RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center,
            ) {
                AppText(text = orderNumber, fontSize = 10.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold)
            }
        }
    }
}

// --- کامپوننت اصلی ---

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ImageUpload(
    modifier: Modifier = Modifier,
    onImagesChange: ((List<ImageItem>) -> Unit)? = null,
    onImageChange: ((ImageChange) -> Unit)? = null,
    maxImages: Int = 5,
    scale: Float = 0.8f,
    allowCamera: Boolean = true,
    allowGallery: Boolean = true,
    allowImages: Boolean = true,
    marginTop: Dp = 15.dp,
    marginBottom: Dp = 15.dp,
    error: String? = null,
    isMultiple: Boolean = true,
    initialImages: List<ImageItem> = emptyList(),
    initialImage: ImageItem? = null,
    placeholder: String? = null,
    aspectRatio: Pair<Int, Int> = 16 to 9,
    allowsEditing: Boolean = true,
    allowVideos: Boolean = false,
    onToast: ((message: String, type: String) -> Unit)? = null,
    loading: Boolean = false,
    resizeMode: String = "contain",
    freeStyleCrop: Boolean = false,
    onVideoPress: (() -> Unit)? = null,
) {
    // The coroutine scope is tied to this composable and is cancelled when it leaves composition,
    // which also cancels any pending delayed viewer actions.
    val picker = rememberMediaPicker()
    val safeInsets = rememberSafeAreaInsets()
    val coroutineScope = rememberCoroutineScope()

    // Picker callbacks can run after a recomposition has passed new lambdas. Reading these
    // updated-state wrappers at call time makes them use the latest callbacks rather than the ones
    // captured when picking started.
    val currentOnImagesChange by rememberUpdatedState(onImagesChange)
    val currentOnImageChange by rememberUpdatedState(onImageChange)
    val currentOnToast by rememberUpdatedState(onToast)
    val currentOnVideoPress by rememberUpdatedState(onVideoPress)

    // استیت‌های داخلی
    var images by remember { mutableStateOf<List<ImageItem>>(if (isMultiple) initialImages else emptyList()) }
    // Only one of images and singleImage is seeded, chosen by isMultiple. computeCurrentImages and
    // updateImages read and write only the one that matches the current mode.
    var singleImage by remember { mutableStateOf<ImageItem?>(if (isMultiple) null else initialImage) }
    var isPickingFile by remember { mutableStateOf(false) }
    var modalVisible by remember { mutableStateOf(false) }
    var deleteModalVisible by remember { mutableStateOf(false) }
    var imageToDelete by remember { mutableStateOf<String?>(null) }
    var imageViewerVisible by remember { mutableStateOf(false) }
    var selectedImageForView by remember { mutableStateOf<ImageItem?>(null) }

    // استیت‌های انیمیشن
    val modalSlideAnim = remember { Animatable(300f) }
    val modalOpacityAnim = remember { Animatable(0f) }
    val deleteModalSlideAnim = remember { Animatable(0f) }
    val deleteModalBackdropAnim = remember { Animatable(0f) }
    val imageViewerScaleAnim = remember { Animatable(0f) }
    val imageViewerOpacityAnim = remember { Animatable(0f) }

    // توابع helper
    fun showToastMessage(message: String, type: String = "error") {
        // Does nothing when no onToast is supplied, so size rejections and picker errors are
        // silent in that case.
        currentOnToast?.invoke(message, type)
    }

    // Returns the state of the active mode with empty-uri items removed. Single mode yields a list
    // of zero or one item, so callers can treat both modes alike.
    fun computeCurrentImages(): List<ImageItem> {
        if (isMultiple) return images.filter { it.uri.isNotEmpty() }
        val image = singleImage?.takeIf { it.uri.isNotEmpty() }
        return if (image != null) listOf(image) else emptyList()
    }

    // Returns the assets that pass the size check, in input order; the list named invalid holds
    // the kept assets. An asset with a null or zero fileSize skips the check and is kept. Each
    // rejected asset raises its own error toast.
    fun validateFileSize(assets: List<PickedMedia>): List<PickedMedia> {
        val invalid = mutableListOf<PickedMedia>()
        for (asset in assets) {
            val fileSize = asset.fileSize
            if (fileSize != null && fileSize != 0L) {
                val isVideo = asset.isVideo()
                // Limits are in bytes: 5 * 1024 * 1024 = 5,242,880 for images and 60 * 1024 * 1024
                // = 62,914,560 for videos. Only a size strictly above the limit is rejected.
                val maxSize = if (isVideo) 60L * 1024 * 1024 else 5L * 1024 * 1024
                if (fileSize > maxSize) {
                    // Divides by 1,048,576, so a 6,291,456-byte image gives 6.0 before iuToFixed1
                    // formats it for the toast.
                    val fileSizeMB = iuToFixed1(fileSize / (1024.0 * 1024.0))
                    val maxSizeText = if (isVideo) "۶۰" else "۵"
                    val fileType = if (isVideo) "ویدئو" else "تصویر"
                    showToastMessage("حجم $fileType ($fileSizeMB مگابایت) نباید بیشتر از $maxSizeText مگابایت باشد")
                    continue
                }
            }
            invalid.add(asset)
        }
        return invalid
    }

    // This is the single place state is written after a pick or removal, and empty-uri items are
    // dropped first. List mode stores the list and fires both onImagesChange and ImageChange(true,
    // list). Single mode keeps only the first item and fires only onImageChange with
    // ImageChange(false, ...). In single mode, an empty input clears the item.
    fun updateImages(newImages: List<ImageItem>) {
        val validImages = newImages.filter { it.uri.isNotEmpty() }
        if (isMultiple) {
            images = validImages
            currentOnImagesChange?.invoke(validImages)
            currentOnImageChange?.invoke(ImageChange(true, validImages))
        } else {
            val single = validImages.firstOrNull()
            singleImage = single
            currentOnImageChange?.invoke(ImageChange(false, if (single != null) listOf(single) else emptyList()))
        }
    }

    fun isAssetVideo(asset: PickedMedia): Boolean = asset.isVideo()

    // Turns gallery assets into ImageItems and stores them. append is true only when multi-select
    // was allowed at pick time; then new items follow the current ones and the total is cut to
    // maxImages, otherwise they replace the state. Any exception becomes a toast, and the finally
    // block clears isPickingFile on every exit, including the early returns.
    fun handleGalleryResult(assets: List<PickedMedia>, append: Boolean) {
        try {
            // An empty list returns without touching the state or the sheet.
            if (assets.isEmpty()) return
            val validAssets = validateFileSize(assets)
            if (validAssets.isNotEmpty()) {
                // One id is drawn per batch and the index is appended to it, so a batch whose id
                // is X yields X0, X1 and so on, keeping keys distinct within the batch.
                val imageId = ImageUploadIds.next()
                // Assets with an empty uri are skipped, but index still counts them, so ids within
                // a batch can have gaps.
                val newImages = validAssets.mapIndexedNotNull { index, asset ->
                    if (asset.uri.isEmpty()) {
                        null
                    } else {
                        val isVideo = isAssetVideo(asset)
                        // The trailing lambda calls asset.bytes() only when it is invoked, so no
                        // bytes are read while the item is built.
                        ImageItem(
                            id = "$imageId$index",
                            uri = asset.uri,
                            name = asset.fileName.ifEmpty {
                                "${if (isVideo) "video" else "image"}_$imageId.${if (isVideo) "mp4" else "jpg"}"
                            },
                            type = asset.mimeType.ifEmpty {
                                // With an empty mime type, the fallback depends on the uploader
                                // flags rather than on the asset: video/mp4 only when videos are
                                // allowed and images are not.
                                if (allowVideos && !allowImages) "video/mp4" else "image/jpeg"
                            },
                            size = asset.fileSize,
                        ) { asset.bytes() }
                    }
                }
                // Example: 4 current items, 3 new ones and maxImages 5 keep the 4 plus the first
                // new one; the other two are dropped without a message.
                if (isMultiple && append) {
                    updateImages((computeCurrentImages() + newImages).take(maxImages))
                } else {
                    updateImages(newImages)
                }
                // The sheet closes only when at least one asset was kept. When every asset was too
                // large, it stays open so another file can be chosen.
                modalVisible = false
                // The count is taken after the size check but before empty-uri assets are skipped,
                // so only size rejections trigger this warning.
                if (validAssets.size < assets.size) {
                    showToastMessage("برخی فایل\u200cها به دلیل حجم زیاد نادیده گرفته شدند", "warning")
                }
                return
            }
            isPickingFile = false
        } catch (error: Exception) {
            showToastMessage("مشکلی در انتخاب فایل پیش آمد")
        } finally {
            isPickingFile = false
        }
    }

    // Works like handleGalleryResult but for a captured asset, and only the first element is used.
    // In list mode the capture is appended after the current items and the list is cut to
    // maxImages; in single mode it replaces the item. A success toast follows. The catch maps
    // exception messages to specific toasts.
    fun handleCameraResult(assets: List<PickedMedia>) {
        try {
            if (assets.isEmpty()) return
            // An empty uri on the first asset is reported as a camera error and ends the flow
            // before any size check.
            if (assets[0].uri.isEmpty()) {
                showToastMessage("خطا در دریافت فایل از دوربین")
                isPickingFile = false
                return
            }
            val validAssets = validateFileSize(assets)
            if (validAssets.isNotEmpty()) {
                val validAsset = validAssets[0]
                val isVideo = isAssetVideo(validAsset)
                val imageId = ImageUploadIds.next()
                val newImage = ImageItem(
                    id = imageId,
                    uri = validAsset.uri,
                    name = validAsset.fileName.ifEmpty {
                        "${if (isVideo) "captured_video" else "captured_photo"}_$imageId.${if (isVideo) "mp4" else "jpg"}"
                    },
                    type = validAsset.mimeType.ifEmpty {
                        if (allowVideos && !allowImages) "video/mp4" else "image/jpeg"
                    },
                    size = validAsset.fileSize,
                ) { validAsset.bytes() }
                if (isMultiple) {
                    updateImages((computeCurrentImages() + newImage).take(maxImages))
                } else {
                    updateImages(listOf(newImage))
                }
                modalVisible = false
                showToastMessage(
                    "${if (isVideo) "ویدئو" else "عکس"} با موفقیت ضبط شد",
                    "success"
                )
                return
            }
            isPickingFile = false
        } catch (error: Exception) {
            val message = error.message
            // Checked first, so a message containing cancelled ends silently even if it also
            // mentions permission. Each return here still runs the finally block.
            if (message != null && (message.contains("User cancelled") || message.contains("cancelled"))) {
                return
            }
            if (message != null && message.contains("Camera permission")) {
                showToastMessage("مجوز دسترسی به دوربین لازم است")
                return
            }
            if (message != null && message.contains("not available")) {
                showToastMessage("دوربین در دسترس نیست")
                return
            }
            // Any other failure shows a generic toast with the message text, or with an
            // unknown-error text when the message is null or empty.
            showToastMessage("مشکلی در ضبط ویدئو پیش آمد: ${if (message.isNullOrEmpty()) "خطای نامشخص" else message}")
        } finally {
            isPickingFile = false
        }
    }

    // Sets the busy flag, then chooses the picker from the media flags. When both are allowed, the
    // document picker gets image and video MIME patterns; video-only uses pickVideo; every other
    // case uses pickImages with the selection limit. Only exceptions thrown while starting the
    // picker are caught here, and result errors are handled in handleGalleryResult.
    fun pickImageFromGallery() {
        isPickingFile = true
        // برش تصویر فقط در حالت تکی ممکن است
        val needsCropping = !isMultiple && (allowsEditing || freeStyleCrop) && !allowVideos
        // Multi-select needs list mode and maxImages above 1. With maxImages 1, append is false,
        // so the picked asset replaces the current item.
        val allowMultipleSelection = isMultiple && maxImages > 1 && !needsCropping
        try {
            // Gives the remaining room, but at least 1. With maxImages 5 and 3 items it gives
            // min(2, 5) = 2; with 5 items it gives max(1, 0) = 1; with none it gives 5.
            val maxSelection = if (isMultiple) {
                max(1, min(maxImages - computeCurrentImages().size, maxImages))
            } else {
                1
            }
            val onPermissionDenied: (String) -> Unit = {
                showToastMessage("برای انتخاب فایل، مجوز دسترسی به گالری لازم است")
                isPickingFile = false
            }
            val onResult: (List<PickedMedia>) -> Unit = { assets ->
                handleGalleryResult(assets, allowMultipleSelection)
            }
            // The document picker receives no permission-denied handler, and maxSelection is
            // passed only on the pickImages path.
            if (allowVideos && allowImages) {
                picker.pickDocument(listOf("image/*", "video/*"), onResult)
            } else if (allowVideos && !allowImages) {
                picker.pickVideo(onPermissionDenied, onResult)
            } else {
                picker.pickImages(allowMultipleSelection, maxSelection, onPermissionDenied, onResult)
            }
        } catch (error: Exception) {
            showToastMessage("مشکلی در انتخاب فایل پیش آمد")
            isPickingFile = false
        }
    }

    // Both picker functions take the permission-denied handler first and the result handler
    // second. The denied handler shows a toast and clears the busy flag itself.
    fun takePhoto() {
        isPickingFile = true
        try {
            // An uploader of videos only records a video.
            (if (allowVideos && !allowImages) picker::takeVideo else picker::takePhoto)(
                { _: String ->
                    showToastMessage("برای ضبط ویدئو، مجوز دسترسی به دوربین لازم است")
                    isPickingFile = false
                },
                { assets: List<PickedMedia> -> handleCameraResult(assets) },
            )
        } catch (error: Exception) {
            val message = error.message
            showToastMessage("مشکلی در ضبط ویدئو پیش آمد: ${message ?: "خطای نامشخص"}")
            isPickingFile = false
        }
    }

    // Opening the sheet does not set isPickingFile; that happens only once a source is chosen.
    fun showImageSourceOptions() {
        modalVisible = true
    }

    // Sets the item before the flag, so the viewer has content on the frame it first appears.
    fun handleImagePress(item: ImageItem) {
        selectedImageForView = item
        imageViewerVisible = true
    }

    // Hides the viewer at once but clears selectedImageForView only 300 ms later, on the
    // composable's scope.
    fun handleCloseImageViewer() {
        imageViewerVisible = false
        coroutineScope.launch {
            delay(300)
            selectedImageForView = null
        }
    }

    // Removes nothing by itself: it records the id and opens the confirm sheet, and
    // confirmRemoveImage performs the removal.
    fun removeImage(id: String) {
        imageToDelete = id
        deleteModalVisible = true
    }

    fun handleCloseDeleteModal() {
        deleteModalVisible = false
        imageToDelete = null
    }

    // Removes by id in list mode, so all items sharing that id go together; single mode clears the
    // item whatever the id. A null or empty id removes nothing. The sheet closes in every case.
    fun confirmRemoveImage() {
        val id = imageToDelete
        if (!id.isNullOrEmpty()) {
            if (isMultiple) {
                updateImages(computeCurrentImages().filter { it.id != id })
            } else {
                updateImages(emptyList())
            }
        }
        handleCloseDeleteModal()
    }

    // محاسبات
    val currentImages = computeCurrentImages()
    // In single mode the upload box shows only while no item is set; replacing an item goes
    // through the card's edit button instead.
    val canAddMore = if (isMultiple) currentImages.size < maxImages else singleImage == null
    // Either an active pick or the caller's loading flag dims and disables the upload box.
    val isLoading = isPickingFile || loading

    // Each effect restarts when its flag changes. coroutineScope waits for both parallel
    // animations, and a change mid-animation cancels the running pair so the new targets animate
    // from the current values.
    LaunchedEffect(modalVisible) {
        coroutineScope {
            launch { modalSlideAnim.animateTo(if (modalVisible) 0f else 300f) }
            launch { modalOpacityAnim.animateTo(if (modalVisible) 1f else 0f) }
        }
    }
    LaunchedEffect(deleteModalVisible) {
        coroutineScope {
            launch { deleteModalSlideAnim.animateTo(if (deleteModalVisible) 1f else 0f) }
            launch { deleteModalBackdropAnim.animateTo(if (deleteModalVisible) 1f else 0f) }
        }
    }
    LaunchedEffect(imageViewerVisible) {
        coroutineScope {
            launch { imageViewerScaleAnim.animateTo(if (imageViewerVisible) 1f else 0f) }
            launch { imageViewerOpacityAnim.animateTo(if (imageViewerVisible) 1f else 0f) }
        }
    }
    // Runs on first composition and again whenever the initial values or the mode change,
    // normalizing them with fallback ids. State is replaced only when the uris differ, so a parent
    // passing a new list with the same uris keeps the items already held here. Single mode
    // compares only the uri.
    LaunchedEffect(initialImage, initialImages, isMultiple) {
        if (isMultiple) {
            val nextImages = initialImages.mapIndexedNotNull { idx, img ->
                normalizeImageItem(img, "initial-image-$idx")
            }
            if (getImagesSignature(images) != getImagesSignature(nextImages)) {
                images = nextImages
            }
        } else {
            val normalized = normalizeImageItem(initialImage, "initial-single-image")
            if (singleImage?.uri != normalized?.uri) {
                singleImage = normalized
            }
        }
    }

    // UI
    Column(modifier = Modifier.fillMaxWidth().padding(top = marginTop, bottom = marginBottom).then(modifier)) {
        // Header
        RowReverse(
            Modifier.fillMaxWidth().padding(bottom = 15.dp).padding(horizontal = 5.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically,
        ) {
            // The FlowRow is created under right-to-left direction, so Start places its items from
            // the right edge. Its children are composed left-to-right again, so their own content
            // is not mirrored.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                FlowRow(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    itemVerticalAlignment = Alignment.CenterVertically,
                ) {
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                        MaterialIcons(if (allowVideos) "perm-media" else "photo-camera", 24.dp, CyritroColors.primary)
                        AppText(
                            text = getDefaultPlaceholder(placeholder, allowVideos, allowImages, isMultiple),
                            modifier = Modifier.absolutePadding(right = 8.dp),
                            fontSize = 18.sp,
                            color = CyritroColors.primary,
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                        )
                        // Uses the same condition as needsCropping in pickImageFromGallery, so the
                        // ratio badge appears only when a single image may be cropped.
                        if (!isMultiple && (allowsEditing || freeStyleCrop) && !allowVideos) {
                            Box(
                                modifier = Modifier
                                    .absolutePadding(right = 8.dp)
                                    .background(IUPrimaryAlpha10, RoundedCornerShape(12.dp))
                                    .padding(8.dp, 4.dp),
                            ) {
                                AppText(
                                    text = getAspectRatioText(freeStyleCrop, aspectRatio),
                                    fontSize = 12.sp,
                                    color = CyritroColors.primary,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                )
                            }
                        }
                        Box(
                            modifier = Modifier
                                .absolutePadding(right = 8.dp)
                                .background(rgba(34, 139, 173, 0.1f), RoundedCornerShape(12.dp))
                                .padding(8.dp, 4.dp),
                        ) {
                            AppText(
                                text = getUploadTypeText(allowVideos, allowImages, isMultiple),
                                fontSize = 10.sp,
                                color = Color(0xFF228BAD),
                                fontFamily = RNFonts.Yekan_Bakh_Regular,
                            )
                        }
                    }
                }
            }
            // Shows a counter such as 2/5, taken from the filtered current list.
            if (isMultiple) {
                AppText(
                    text = "${currentImages.size}/$maxImages",
                    modifier = Modifier
                        .background(IUPrimaryAlpha10, RoundedCornerShape(12.dp))
                        .padding(10.dp, 4.dp),
                    fontSize = 14.sp,
                    color = CyritroColors.medium,
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                )
            }
        }

        // بخش آپلود
        if (canAddMore) {
            val uploadShape = RoundedCornerShape(20.dp)
            // Modifier order matters here: alpha dims while loading, touchableOpacity is disabled
            // while loading, and clip comes before the dashed border and the 2 dp inner padding.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp)
                    .then(if (isLoading) Modifier.alpha(0.7f) else Modifier)
                    .touchableOpacity(enabled = !isLoading, activeOpacity = 0.7f, onPress = { showImageSourceOptions() })
                    .clip(uploadShape)
                    .iuDashedBorder(2.dp, IUPrimaryAlpha20, 20.dp)
                    .padding(2.dp),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .linearGradient(listOf(IUPrimaryAlpha10, IUPrimaryAlpha05))
                        .padding(30.dp),
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        if (isLoading) {
                            // Rotation runs from 0 to 360 every 1000 ms and restarts. The
                            // transition exists only while isLoading is true, so each new load
                            // starts again from 0.
                            val rotation by rememberInfiniteTransition().animateFloat(
                                initialValue = 0f,
                                targetValue = 360f,
                                animationSpec = infiniteRepeatable(
                                    tween(1000, easing = RNTimingEasing),
                                    RepeatMode.Restart,
                                ),
                            )
                            Box(
                                modifier = Modifier
                                    .padding(bottom = 15.dp)
                                    .graphicsLayer { rotationZ = rotation },
                            ) {
                                MaterialIcons("refresh", 32.dp, CyritroColors.primary)
                            }
                        } else {
                            Box(
                                modifier = Modifier
                                    .padding(bottom = 15.dp)
                                    .iuDashedBorder(2.dp, IUPrimaryAlpha20, 30.dp, 10.dp),
                            ) {
                                MaterialIcons(
                                    if (allowVideos) "perm-media" else if (isMultiple) "add-photo-alternate" else "add-a-photo",
                                    40.dp,
                                    CyritroColors.primary,
                                )
                                // The pencil overlay follows only allowsEditing and single mode,
                                // without the freeStyleCrop or video conditions used by the header
                                // badge.
                                if (allowsEditing && !isMultiple) {
                                    Box(
                                        modifier = Modifier
                                            .align(AbsoluteAlignment.BottomRight)
                                            .absoluteOffset(5.dp, 5.dp)
                                            .background(rgba(255, 255, 255, 0.9f), RoundedCornerShape(10.dp))
                                            .padding(2.dp),
                                    ) {
                                        MaterialIcons("edit", 16.dp, CyritroColors.primary)
                                    }
                                }
                            }
                            // canAddMore is true inside this block, so list mode shows the add
                            // prompt here.
                            AppText(
                                text = getUploadText(allowVideos, allowImages, isMultiple, canAddMore, singleImage),
                                modifier = Modifier.padding(bottom = 5.dp),
                                fontSize = 16.sp,
                                color = CyritroColors.primary,
                                fontFamily = RNFonts.Yekan_Bakh_Bold,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        }

        // پیش‌نمایش
        if (currentImages.isNotEmpty()) {
            // A single-mode item is centered, while list mode aligns the scrolling row to the
            // start.
            Column(
                modifier = Modifier.fillMaxWidth().padding(bottom = 15.dp),
                horizontalAlignment = if (!isMultiple && singleImage != null) Alignment.CenterHorizontally else Alignment.Start,
            ) {
                if (isMultiple) {
                    // چندتایی
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(140.dp)
                            .horizontalScroll(rememberScrollState())
                            .padding(5.dp, 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(15.dp, Alignment.Start),
                    ) {
                        // key(item.id) ties each card's composition to its id, so removing one
                        // item does not hand its remembered state to a neighbour.
                        currentImages.forEachIndexed { index, item ->
                            key(item.id) {
                                // A card is drawn as a video only when both iuIsVideo and
                                // iuIsValidVideoFormat hold, while the label depends on iuIsVideo
                                // alone. Pressing a video when onVideoPress is set calls it;
                                // otherwise the viewer opens.
                                IUImageCard(
                                    item = item,
                                    width = 120.dp,
                                    height = 120.dp,
                                    borderRadius = 15.dp,
                                    isVideo = iuIsVideo(item) && iuIsValidVideoFormat(item),
                                    label = if (iuIsVideo(item)) "فیلم" else "تصویر",
                                    onPress = {
                                        val videoPress = currentOnVideoPress
                                        if (item.uri.isNotEmpty() && iuIsVideo(item) && videoPress != null) {
                                            videoPress()
                                        } else {
                                            handleImagePress(item)
                                        }
                                    },
                                    onRemove = { removeImage(item.id) },
                                    orderNumber = (index + 1).toString(),
                                    onEdit = null,
                                    showCount = null,
                                )
                            }
                        }
                    }
                } else {
                    // تکی
                    val singleItem = singleImage
                    val isSingleVideo = singleItem != null && singleItem.uri.isNotEmpty() && iuIsVideo(singleItem)
                    // Width is fixed at 250 dp and height follows the ratio, so 16 to 9 gives 9 /
                    // 16 * 250 = 140.625 dp. The edit button reopens the source sheet, and the
                    // ratio badge shows only when allowsEditing is true.
                    IUImageCard(
                        item = singleItem,
                        width = 250.dp,
                        height = (aspectRatio.second.toFloat() / aspectRatio.first * 250f).dp,
                        borderRadius = 20.dp,
                        isVideo = isSingleVideo,
                        label = if (isSingleVideo) "فیلم" else "تصویر",
                        onPress = {
                            val videoPress = currentOnVideoPress
                            if (singleItem != null && iuIsVideo(singleItem) && videoPress != null) {
                                videoPress()
                            } else if (singleItem != null) {
                                handleImagePress(singleItem)
                            }
                        },
                        onRemove = {
                            if (singleItem != null) {
                                removeImage(singleItem.id)
                            }
                        },
                        orderNumber = null,
                        onEdit = { showImageSourceOptions() },
                        showCount = if (allowsEditing && !isMultiple) getAspectRatioText(freeStyleCrop, aspectRatio) else null,
                    )
                }
            }
        }

        // خطا
        if (!error.isNullOrEmpty()) {
            // Shown only for a non-null, non-empty error.
            RowReverse(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .background(rgba(231, 76, 60, 0.1f), RoundedCornerShape(10.dp))
                    .padding(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                MaterialIcons("error-outline", 16.dp, CyritroColors.danger)
                AppText(
                    text = error,
                    modifier = Modifier.weight(1f).absolutePadding(right = 5.dp),
                    fontSize = 12.sp,
                    color = CyritroColors.danger,
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                )
            }
        }

        // توضیحات
        val infoNote = buildString {
            // Formats and size limits come from the two media flags. Video-only gives MP4, MOV and
            // the 60 MB limit, image-only gives JPG, PNG and 5 MB, and any other combination lists
            // both.
            append("• ")
            append(if (isMultiple) "حداکثر $maxImages فایل" else "یک فایل")
            if (!isMultiple && allowsEditing && !allowVideos) {
                append(" • نسبت ابعاد: ${getAspectRatioText(freeStyleCrop, aspectRatio)}")
            }
            append("• فرمت\u200cهای مجاز: ")
            append(if (allowImages && allowVideos) "JPG, PNG, MP4, MOV" else if (allowVideos && !allowImages) "MP4, MOV" else "JPG, PNG")
            append("• حداکثر حجم: ")
            append(if (allowVideos && !allowImages) "۶۰ مگابایت" else if (!allowVideos && allowImages) "۵ مگابایت" else "تصویر: ۵ مگابایت، ویدئو: ۶۰ مگابایت")
            if (allowVideos) append(" • بدون محدودیت زمان")
        }
        val infoShape = RoundedCornerShape(10.dp)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(IUPrimaryAlpha05, infoShape)
                .border(1.dp, IUPrimaryAlpha10, infoShape)
                .padding(12.dp),
        ) {
            AppText(
                text = infoNote,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 11.sp,
                color = CyritroColors.medium,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
            )
        }
    }

    // مودال منبع
    if (modalVisible) {
        // The subtitle, gallery text and camera text switch together on showCropHint, which leaves
        // out the freeStyleCrop flag used by the header badge.
        val showCropHint = !isMultiple && allowsEditing && !allowVideos
        val title = if (isMultiple) {
            "انتخاب روش آپلود"
        } else if (singleImage != null) {
            "تغییر " + (if (!allowVideos) "تصویر" else "فایل")
        } else {
            "انتخاب " + (if (!allowVideos) "تصویر" else "فایل")
        }
        val subtitle = if (showCropHint) {
            "تصویر با نسبت ابعاد ${getAspectRatioText(freeStyleCrop, aspectRatio)} برش داده می\u200cشود"
        } else {
            null
        }
        val galleryText = if (showCropHint) {
            "انتخاب و ویرایش تصویر"
        } else {
            "انتخاب از ${if (allowVideos) "فایل\u200cهای" else "تصاویر"} موجود"
        }
        val cameraText = if (showCropHint) {
            "عکس گرفتن و ویرایش"
        } else {
            "گرفتن ${if (allowVideos) "عکس/فیلم" else "عکس"} جدید"
        }
        // Arguments are positional, and the callbacks come in the order dismiss, gallery, camera.
        // The sheet stays open while a picker runs and is closed by the result handlers when a
        // file is kept.
        IUSourceModal(
            title,
            subtitle,
            allowGallery,
            galleryText,
            allowCamera,
            cameraText,
            modalSlideAnim.value,
            modalOpacityAnim.value,
            safeInsets.bottom,
            { modalVisible = false },
            { pickImageFromGallery() },
            { takePhoto() },
        )
    }

    // مودال حذف
    if (deleteModalVisible) {
        // Chooses the video or image word from selectedImageForView; with nothing viewed, it uses
        // the image word.
        val viewedItem = selectedImageForView
        val itemType = if (viewedItem != null && viewedItem.uri.isNotEmpty() && iuIsVideo(viewedItem)) "فیلم" else "تصویر"
        IUDeleteModal(
            itemType,
            deleteModalSlideAnim.value,
            deleteModalBackdropAnim.value,
            safeInsets.bottom,
            { handleCloseDeleteModal() },
            { confirmRemoveImage() },
        )
    }

    // تصویر بزرگ
    if (imageViewerVisible) {
        // The viewer's delete and edit callbacks first close the viewer, then wait 300 ms on the
        // composable's scope before opening the delete or source sheet, so the two overlays are
        // not shown together.
        IUViewerModal(
            selectedImageForView,
            imageViewerScaleAnim.value,
            imageViewerOpacityAnim.value,
            { handleCloseImageViewer() },
            { item: ImageItem ->
                handleCloseImageViewer()
                coroutineScope.launch {
                    delay(300)
                    removeImage(item.id)
                }
            },
            {
                handleCloseImageViewer()
                coroutineScope.launch {
                    delay(300)
                    showImageSourceOptions()
                }
            },
        )
    }
}
