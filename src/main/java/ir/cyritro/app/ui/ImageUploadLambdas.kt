/*
 * Runs the composable pieces of the image upload and image input screens from plain functions that
 * get the composer passed in. It also applies the delete and viewer modals' animation values to
 * their layers. Each composable function makes one call inside invokeComposable, which runs it in
 * that composer with its default flags; the changed and force arguments are not passed on. The
 * layer functions only set translation, alpha and scale.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Composable bodies of ImageUpload's and ImageInput's lambdas in the form their merged lambda
// classes call them: what the lambda captured comes first, then the scope, the composer and the
// changed flags.

/**
 * The cancel and delete buttons of IUDeleteModal's bottom row, drawn in [scope]: [onCancel] and
 * [onConfirm] are the buttons' presses.
 */
internal fun imageUploadButtonsRow(
    onCancel: () -> Any?,
    onConfirm: () -> Any?,
    scope: RowScope,
    composer: Composer,
    changed: Int,
): Any? = invokeComposable(composer) { with(scope) { IUDeleteButtons({ onCancel() }, { onConfirm() }) } }

/** Recomposes IUImageInfo in [scope] with the arguments of its last call. */
internal fun applyImageUploadBoxContent(
    scope: BoxScope,
    name: String,
    size: String?,
    changed: Int,
    composer: Composer,
    force: Int,
) = invokeComposable(composer) {
    // IUImageInfo takes the BoxScope as an ordinary argument, so no with(scope) is needed; size
    // may be null.
    IUImageInfo(scope, name, size)
}

/**
 * Recomposes IUPickerOption in [scope] with the arguments of its last call. [color] is the packed
 * value of the option's Color.
 */
internal fun applyImageUploadRowContent(
    scope: RowScope,
    color: Long,
    icon: String,
    title: String,
    desc: String,
    onClick: () -> Unit,
    changed: Int,
    composer: Composer,
    force: Int,
) = invokeComposable(composer) {
    // IUPickerOption is called with the RowScope as its receiver, which with(scope) puts in place.
    with(scope) {
        // toULong keeps the same 64 bits, so Color(ULong) restores exactly the colour that was
        // packed.
        IUPickerOption(Color(color.toULong()), icon, title, desc, onClick)
    }
}

/** IUDeleteModal's sheet layer: at slide 0 the sheet sits 300 dp below its place. */
internal fun applyImageUploadGraphicsLayer(slide: Float, density: Float, scope: GraphicsLayerScope) {
    // A slide of 1 leaves the sheet in place; a slide of 0.5 at density 3 moves it (1 - 0.5) × 300
    // × 3 = 450 pixels down.
    scope.translationY = (1f - slide) * 300f * density
}

/** IUViewerModal's content layer: fades and scales the viewer together. */
internal fun applyImageUploadGraphicsLayerAlt(opacity: Float, scale: Float, scope: GraphicsLayerScope) {
    // Alpha and both scale axes change together: opacity 0.5 and scale 0.9 show a half-faded
    // viewer at 90% size.
    scope.alpha = opacity
    scope.scaleX = scale
    scope.scaleY = scale
}

/**
 * The content of ImageInput's main sheet dialog: the dimmed backdrop, the sliding sheet with the
 * view option, and the cancel button. [onImagePress] gets [imageUri] 300 ms after the sheet closes.
 */
internal fun imageInputContent(
    modalVisible: MutableState<*>,
    slideAnim: Animatable<Float, AnimationVector1D>,
    densityScope: Density,
    opacityAnim: Animatable<Float, AnimationVector1D>,
    insets: SafeAreaInsets,
    scope: CoroutineScope,
    onImagePress: (Any?) -> Any?,
    imageUri: String,
    composer: Composer,
    changed: Int,
): Any? = invokeComposable(composer) {
    // The state arrives untyped; the close lambda below writes false into it.
    val visible = modalVisible as MutableState<Boolean>
    // The first lambda closes the sheet, and the last one passes onImagePress the imageUri
    // captured when this content was built.
    ImageInputSheet({ visible.value = false }, slideAnim, densityScope, opacityAnim, insets, scope) { onImagePress(imageUri) }
}
