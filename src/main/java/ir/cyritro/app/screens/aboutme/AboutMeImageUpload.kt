package ir.cyritro.app.screens.aboutme

import androidx.compose.runtime.Composable
import ir.cyritro.app.ui.ImageChange
import ir.cyritro.app.ui.ImageItem

/**
 * The uploader of the about-me cards, under the names the screen passes, drawn by
 * [ir.cyritro.app.ui.ImageUpload]: [maxFiles] is its image limit, [allowCrop] its editing step,
 * [label] its placeholder, [supportGallery] its gallery source, [isVideo] switches it to videos
 * only, [disabled] shows it busy and [onDisabledClick] is what tapping the uploaded video does.
 * ImageUpload always offers delete and preview and has no minimum size, so [allowDelete],
 * [showPreview], [minimumImageWidth] and [minimumImageHeight] change nothing.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ImageUpload(
    onImagesChange: ((List<ImageItem>) -> Unit)? = null,
    onImageChange: ((ImageChange) -> Unit)? = null,
    maxFiles: Int = 5,
    allowDelete: Boolean,
    showPreview: Boolean,
    allowCrop: Boolean,
    minimumImageWidth: Float,
    minimumImageHeight: Float,
    multiple: Boolean,
    initialImages: List<ImageItem> = emptyList(),
    initialImage: ImageItem? = null,
    label: String? = null,
    previewAspectRatio: Pair<Int, Int> = 16 to 9,
    supportGallery: Boolean = true,
    isVideo: Boolean = false,
    onToast: ((message: String, type: String) -> Unit)? = null,
    disabled: Boolean = false,
    onDisabledClick: (() -> Unit)? = null,
) = ir.cyritro.app.ui.ImageUpload(
    onImagesChange = onImagesChange,
    onImageChange = onImageChange,
    maxImages = maxFiles,
    allowGallery = supportGallery,
    allowImages = !isVideo,
    isMultiple = multiple,
    initialImages = initialImages,
    initialImage = initialImage,
    placeholder = label,
    aspectRatio = previewAspectRatio,
    allowsEditing = allowCrop,
    allowVideos = isVideo,
    onToast = onToast,
    loading = disabled,
    onVideoPress = onDisabledClick,
)
