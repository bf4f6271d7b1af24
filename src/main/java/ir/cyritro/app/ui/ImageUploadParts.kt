/*
 * Provides the modal sheets, viewer and small widgets for picking, previewing and deleting
 * uploaded images and videos, plus helpers for formatting and media-type checks. Every modal goes
 * through IUModalRoot, which hosts its content in a full-screen dialog with right-to-left layout.
 * Callers own all animation values (slide, translateY, scale, opacity) and pass them in each
 * frame; the composables only feed them into graphicsLayer blocks. Each modal pairs a full-screen
 * backdrop that calls the dismiss callback with foreground content marked by iuConsumeTaps. The
 * viewer relies on iuIsVideo and iuFormatFileSize to choose between the video player and the image
 * view and to build its header text.
 */
@file:JvmName("ImageUploadPartsFile")

package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.platform.NativeVideoPlayer
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.theme.CyritroColors as colors

/**
 * The same red, green and blue values at 10%, 5% and 20% alpha, for translucent tints of one hue.
 */
val IUPrimaryAlpha10 = rgba(158, 34, 173, 0.10f)
val IUPrimaryAlpha05 = rgba(158, 34, 173, 0.05f)
val IUPrimaryAlpha20 = rgba(158, 34, 173, 0.20f)

/** Draws a dashed rounded border, optionally extended outwards by [outset]. */
fun Modifier.iuDashedBorder(
    borderWidth: Dp,
    color: Color,
    cornerRadius: Dp,
    outset: Dp = 0.dp,
): Modifier = this.drawBehind {
    // All three Dp values are converted with the draw scope's density, so the border keeps its dp
    // size on every screen.
    val strokePx = borderWidth.toPx()
    val radiusPx = cornerRadius.toPx()
    val outsetPx = outset.toPx()
    // A stroke is centered on its path, so the rectangle is pulled in by half the stroke width.
    // For example, a 2px stroke on a 100x50 element with no outset draws a 98x48 rectangle at
    // (1,1), and its outer edge lands exactly at 0..100 by 0..50.
    val inset = strokePx / 2f
    // With outset 4px and the same 2px stroke, the rectangle starts at (-3,-3) and measures
    // 106x56, so the outer edge lies 4px outside the bounds. drawBehind does not clip by itself,
    // so that ring can show unless a parent clips it. The corner radius shrinks by the same half
    // stroke so the outer curve matches cornerRadius, and it is floored at 0 when cornerRadius is
    // smaller than that. Dashes and gaps are each three stroke widths long, so a 2px stroke gives
    // 6px dashes and 6px gaps.
    drawRoundRect(
        color = color,
        topLeft = Offset(-outsetPx + inset, -outsetPx + inset),
        size = Size(size.width + outsetPx * 2f - strokePx, size.height + outsetPx * 2f - strokePx),
        cornerRadius = CornerRadius((radiusPx - inset).coerceAtLeast(0f)),
        style = Stroke(
            width = strokePx,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(3f * strokePx, 3f * strokePx)),
        ),
    )
}

/**
 * Shared host for every modal here; onDismiss is also wired to the dialog's own dismiss request,
 * such as the system back action.
 */
@Composable
fun IUModalRoot(
    onDismiss: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // Turning off the platform default width lets the content span the whole window. With
    // decorFitsSystemWindows off, the content can extend under the system bars, which is why the
    // sheets add a bottomInset spacer.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        // Forcing Rtl mirrors every Start/End alignment and Row order inside the modals. Places
        // that must stay on a physical side use AbsoluteAlignment or absolute padding and offsets
        // instead.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            // The Box supplies the BoxScope that lets callers' content use align() and stack a
            // backdrop under a foreground layer.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }
    }
}

/**
 * A small round action button. The clip uses a 12dp radius on a 24dp box, so the gradient fill
 * comes out as a full circle.
 */
@Composable
internal fun IUCornerButton(
    gradient: List<Color>,
    icon: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The clip comes before linearGradient, so the gradient is cut to the rounded shape rather
    // than filling the square.
    Box(
        modifier = modifier
            .touchableOpacity(alpha = 0.7f, onClick = onClick)
            .size(24.dp)
            .clip(RoundedCornerShape(12.dp))
            .linearGradient(gradient),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons(icon, 16.dp, Color.White)
    }
}

/**
 * A bottom confirmation sheet. slide drives the sheet's movement and opacity drives the backdrop
 * fade, and both values come from the caller's animation. A backdrop tap and the cancel button
 * both call onCancel.
 */
@Composable
internal fun IUDeleteModal(
    moduleName: String,
    slide: Float,
    opacity: Float,
    bottomInset: Dp,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The raw density factor is handed to the layer helper together with slide, so slide can be
    // given in dp-based units and applied as pixels.
    val density = LocalDensity.current.density
    IUModalRoot(onDismiss = onCancel) {
        // The backdrop is a sibling under the sheet here, not its parent, so the sheet is drawn on
        // top of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { imageUploadGraphicsLayerA(opacity, this) }
                .background(rgba(0, 0, 0, 0.5f))
                .pressable(onClick = onCancel),
        )

        val shape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
        // rnShadow is applied before clip so the shadow sits outside the clipped shape and is not
        // cut away; padding comes last so it only affects the content inside the white card.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer { applyImageUploadGraphicsLayer(slide, density, this) }
                .rnShadow(10.dp, shape, Color.Black)
                .clip(shape)
                .background(Color.White)
                .iuConsumeTaps()
                .padding(top = 15.dp, bottom = 20.dp)
                .padding(horizontal = 25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A purely visual handle bar; no drag handling is attached to it in this code.
            Box(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp)),
            )

            Column(
                modifier = Modifier.fillMaxWidth().padding(bottom = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier
                        .padding(bottom = 20.dp)
                        .size(70.dp)
                        .rnShadow(8.dp, CircleShape, Color(0xFFE74C3C))
                        .background(Color(0xFFE74C3C), CircleShape),
                    contentAlignment = Alignment.Center,
                ) { MaterialIcons("delete", 32.dp, Color.White) }

                // moduleName is spliced into both the title and the confirmation text, so callers
                // pass the noun for the item being deleted.
                AppText(
                    "حذف $moduleName",
                    modifier = Modifier.padding(bottom = 10.dp),
                    fontSize = 18.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                )
                AppText(
                    "آیا از حذف این $moduleName اطمینان دارید؟\nاین عمل قابل بازگشت نیست.",
                    fontSize = 14.sp, color = Color(0xFF7F8C8D), fontFamily = RNFonts.Yekan_Bakh_Regular,
                    textAlign = TextAlign.Center, lineHeight = 20.sp,
                )
            }

            // IntrinsicSize.Max gives the row the height of its tallest button, and the buttons'
            // fillMaxHeight stretches the shorter one to match.
            RowReverse(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp).height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
            ) {
                IUDeleteButtons(onCancel, onConfirm)
            }
            // An empty spacer the height of bottomInset keeps the buttons above the system bar
            // area that the dialog now overlaps.
            Spacer(modifier = Modifier.fillMaxWidth().height(bottomInset))
        }
    }
}

/** IUDeleteModal's bottom row: the cancel and delete buttons. */
@Composable
internal fun RowScope.IUDeleteButtons(onCancel: () -> Unit, onConfirm: () -> Unit) {
    // Both boxes use weight(1f), so they split the width that remains after the 15dp gap equally.
    val squircle = RoundedCornerShape(15.dp)
    // The cancel button is a light outlined box; the vertical padding sets its natural height,
    // which the parent row's intrinsic height then equalizes with the confirm button.
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .touchableOpacity(onClick = onCancel)
            .background(Color(0xFFF8F9FA), squircle)
            .border(1.dp, Color(0xFFE9ECEF), squircle)
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            "لغو",
            fontSize = 16.sp,
            color = Color(0xFF6C757D),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
    }

    // The confirm button draws its shadow before clipping, like the sheet, so the red glow is not
    // clipped away. The two offsets are the start and end passed to linearGradient.
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .touchableOpacity(onClick = onConfirm)
            .rnShadow(6.dp, squircle, Color(0xFFE74C3C))
            .clip(squircle)
            .linearGradient(listOf(Color(0xFFE74C3C), Color(0xFFC0392B)), Offset(0f, 0f), Offset(1f, 1f))
            .padding(horizontal = 20.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        RowReverse(
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MaterialIcons("delete", 16.dp, Color.White)
            AppText(
                "حذف",
                fontSize = 16.sp,
                color = Color.White,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
            )
        }
    }
}

/**
 * A placeholder with a broken-image icon and a short label, centered in whatever space the parent
 * gives it. It is meant to stand where an image failed to load.
 */
@Composable
internal fun IUErrorImage() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaterialIcons("broken-image", 40.dp, colors.medium)
        AppText(
            "خطا در بارگذاری",
            modifier = Modifier.padding(top = 5.dp),
            fontSize = 10.sp, color = colors.medium, fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The Box scope is passed in as a parameter, and with(scope) makes align() available.
 * AbsoluteAlignment.BottomLeft pins the strip to the physical bottom even under RTL, and
 * fillMaxWidth makes it span the whole width.
 */
@Composable
internal fun IUImageInfo(scope: BoxScope, name: String, size: String?) {
    with(scope) {
        Column(
            modifier = Modifier
                .align(AbsoluteAlignment.BottomLeft)
                .fillMaxWidth()
                .background(rgba(0, 0, 0, 0.7f))
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText(
                name,
                modifier = Modifier.padding(bottom = 2.dp),
                fontSize = 10.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // Only a null size hides the second line; an empty string still renders an empty text
            // row.
            if (size != null) {
                AppText(
                    size,
                    fontSize = 8.sp, color = rgba(255, 255, 255, 0.8f), fontFamily = RNFonts.Yekan_Bakh_Regular,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * A tappable card with a colored icon circle, a title and a description. weight(1f) shares the row
 * width with sibling options, and fillMaxHeight relies on the parent row's IntrinsicSize.Max so
 * cards with different description lengths end up the same height.
 */
@Composable
fun RowScope.IUPickerOption(
    color: Color,
    icon: String,
    title: String,
    desc: String,
    onClick: () -> Unit,
) {
    // touchableOpacity wraps the whole card, including its padding, so the full rounded area
    // responds to taps.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .touchableOpacity(alpha = 0.8f, onClick = onClick)
            .background(Color(0xFFf9fafb), RoundedCornerShape(20.dp))
            .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(20.dp))
            .padding(horizontal = 15.dp, vertical = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .size(70.dp)
                .rnShadow(4.dp, CircleShape, Color.Black)
                .background(color, CircleShape),
            contentAlignment = Alignment.Center,
        ) { MaterialIcons(icon, 32.dp, Color.White) }

        AppText(
            title,
            modifier = Modifier.padding(bottom = 4.dp),
            fontSize = 16.sp, color = Color(0xFF1F2937), fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
        AppText(
            desc,
            fontSize = 12.sp, color = Color(0xFF6B7280), fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center, lineHeight = 16.sp,
        )
    }
}

/**
 * A bottom sheet offering gallery and/or camera. translateY is in dp and is multiplied by density
 * here, so 300 at density 2.5 moves the sheet 750px. opacity fades the sheet itself, not the
 * backdrop.
 */
@Composable
internal fun IUSourceModal(
    title: String, subtitle: String?, allowGallery: Boolean,
    limitGallery: String, allowCamera: Boolean, limitCamera: String,
    translateY: Float, opacity: Float, bottomInset: Dp,
    onDismiss: () -> Unit, onGallery: () -> Unit, onCamera: () -> Unit,
) {
    val density = LocalDensity.current.density
    IUModalRoot(onDismiss = onDismiss) {
        // Unlike the delete sheet, the backdrop here is the parent of the sheet. contentAlignment
        // BottomCenter docks the sheet at the bottom, and iuConsumeTaps on the sheet keeps its
        // taps separate from the backdrop's pressable.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(rgba(0, 0, 0, 0.6f))
                .pressable(onClick = onDismiss),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The translation and alpha are applied before the clip and background, so the whole
            // rounded card moves and fades as one layer.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer { this.translationY = translateY * density; this.alpha = opacity }
                    .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                    .background(Color.White)
                    .iuConsumeTaps()
                    .padding(top = 12.dp, bottom = 20.dp)
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 25.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box(
                        modifier = Modifier
                            .padding(bottom = 15.dp)
                            .size(width = 40.dp, height = 4.dp)
                            .background(Color(0xFFd1d5db), RoundedCornerShape(2.dp)),
                    )
                    AppText(
                        title,
                        modifier = Modifier.padding(bottom = 8.dp),
                        fontSize = 20.sp, color = Color(0xFF1F2937), fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                    )
                    if (subtitle != null) {
                        AppText(
                            subtitle,
                            fontSize = 14.sp, color = Color(0xFF6B7280), fontFamily = RNFonts.Yekan_Bakh_Regular,
                            textAlign = TextAlign.Center,
                        )
                    }
                }

                // Under the forced RTL layout, the first option (gallery) sits on the right. If
                // only one option is allowed, its weight makes it fill the row. If neither is
                // allowed, the row stays empty but keeps its padding.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 25.dp)
                        .padding(horizontal = 10.dp).height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.spacedBy(15.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // limitGallery and limitCamera are shown as the cards' descriptions, so
                    // callers put any limit text there.
                    if (allowGallery) {
                        IUPickerOption(
                            color = CyritroColors.primary, icon = "photo-library",
                            title = "گالری", desc = limitGallery, onClick = onGallery,
                        )
                    }
                    if (allowCamera) {
                        IUPickerOption(
                            color = Color(0xFF10B981), icon = "camera-alt",
                            title = "دوربین", desc = limitCamera, onClick = onCamera,
                        )
                    }
                }

                // The Box's contentAlignment is TopStart, but the text fills the width and is
                // center-aligned, so the label still appears centered.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp)
                        .padding(horizontal = 5.dp)
                        .touchableOpacity(onClick = onDismiss)
                        .background(Color(0xFFFEE2E2), RoundedCornerShape(15.dp))
                        .border(1.dp, Color(0xFFFECACA), RoundedCornerShape(15.dp))
                        .padding(vertical = 16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    AppText(
                        "لغو",
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 16.sp, color = Color(0xFFdc2626),
                        fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center,
                    )
                }
                // Same bottomInset spacer as the delete sheet, for the same reason.
                Spacer(modifier = Modifier.fillMaxWidth().height(bottomInset))
            }
        }
    }
}

/**
 * A tile for a video item that fills its parent. The player draws the video frame, and the layers
 * above it add a tap target, a play badge and a video marker.
 */
@Composable
fun IUVideoThumb(video: ImageItem, onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The player's boolean arguments are passed positionally; the viewer passes a different
        // set for full playback.
        NativeVideoPlayer(video.uri, Modifier.fillMaxSize(), false, false, false, false, true)
        // This transparent full-size box is drawn after the player, so taps land here and call
        // onClick instead of reaching the player.
        Box(modifier = Modifier.fillMaxSize().pressable(onClick = onClick))

        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(24.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(rgba(0, 0, 0, 0.6f)),
            contentAlignment = Alignment.Center,
        ) { MaterialIcons("play-arrow", 24.dp, Color.White) }

        // absoluteOffset is not mirrored by RTL, so the marker always sits 40dp from the physical
        // left edge and 8dp from the top.
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopLeft)
                .absoluteOffset(40.dp, 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(rgba(220, 38, 127, 0.9f))
                .padding(horizontal = 6.dp, vertical = 3.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            RowReverse(verticalAlignment = Alignment.CenterVertically) {
                MaterialIcons("videocam", 12.dp, Color.White)
            }
        }
    }
}

/**
 * A circular gradient button with a caption below it; the whole column is the tap target.
 */
@Composable
private fun IUViewerAction(
    gradient: List<Color>, icon: String, text: String, onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.touchableOpacity(alpha = 0.7f, onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .size(50.dp)
                .rnShadow(8.dp, CircleShape, Color.Black)
                .clip(CircleShape)
                .linearGradient(gradient),
            contentAlignment = Alignment.Center,
        ) { MaterialIcons(icon, 20.dp, Color.White) }
        AppText(
            text,
            fontSize = 12.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A full-screen viewer for one item. A null image leaves only the dark backdrop and an empty
 * foreground. opacity fades the backdrop, while the foreground gets both opacity and scale from
 * the layer helper.
 */
@Composable
internal fun IUViewerModal(
    image: ImageItem?, scale: Float, opacity: Float,
    onClose: () -> Unit, onDelete: (ImageItem) -> Unit, onEdit: () -> Unit,
) {
    IUModalRoot(onDismiss = onClose) {
        // At 95% black, the backdrop hides almost everything behind the viewer; tapping any
        // uncovered part of it closes the viewer.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { imageUploadGraphicsLayerB(opacity, this) }
                .background(rgba(0, 0, 0, 0.95f))
                .pressable(onClick = onClose),
        )

        // This foreground covers the whole screen and consumes its own taps. How much of the
        // backdrop stays tappable therefore depends on how the backdrop's pressable treats
        // consumed events.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { applyImageUploadGraphicsLayerAlt(opacity, scale, this) }
                .iuConsumeTaps(),
            contentAlignment = Alignment.TopStart,
        ) {
            // isVideo is computed once and reused for the media choice and the fallback title.
            if (image != null) {
                val isVideo = iuIsVideo(image)
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 60.dp, bottom = 40.dp)
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The video branch is checked first, since iuIsVideo can also return true
                    // based on type. An empty uri matches neither branch and leaves the media area
                    // blank.
                    when {
                        image.uri.isNotEmpty() && isVideo -> NativeVideoPlayer(
                            image.uri, Modifier.fillMaxSize(), true, true, false, false, false,
                        )
                        image.uri.isNotEmpty() -> NetworkImage(
                            image.uri, Modifier.fillMaxSize(), ResizeMode.Contain,
                        )
                    }
                }

                // zIndex 10 draws the header above the media box even if the media renders large.
                // Under RTL the close button comes first and so sits on the right.
                Row(
                    modifier = Modifier
                        .align(AbsoluteAlignment.TopLeft)
                        .zIndex(10f)
                        .fillMaxWidth()
                        .padding(top = 60.dp)
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .touchableOpacity(alpha = 0.7f, onClick = onClose)
                            .padding(8.dp)
                            .size(40.dp)
                            .background(rgba(0, 0, 0, 0.7f), CircleShape),
                        contentAlignment = Alignment.Center,
                    ) { MaterialIcons("close", 24.dp, Color.White) }

                    // The right padding is absolute, so it always forms the gap between the text
                    // and the close button on its right.
                    Column(
                        modifier = Modifier.weight(1f)
                            .absolutePadding(right = 15.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A null or empty name falls back to one of two generic labels, chosen by
                        // isVideo.
                        AppText(
                            if (image.name.isNullOrEmpty()) (if (isVideo) "فیلم" else "تصویر") else image.name,
                            modifier = Modifier.padding(bottom = 4.dp),
                            fontSize = 16.sp, color = Color.White,
                            fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Right,
                            maxLines = 1, overflow = TextOverflow.Ellipsis,
                        )
                        // This mirrors iuFormatFileSize's own null and zero checks, so the line is
                        // skipped rather than shown empty.
                        if (image.size != null && image.size != 0L) {
                            AppText(
                                iuFormatFileSize(image.size),
                                fontSize = 12.sp, color = rgba(255, 255, 255, 0.7f),
                                fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Right,
                            )
                        }
                    }
                }

                Box(
                    modifier = Modifier
                        .align(AbsoluteAlignment.BottomLeft)
                        .zIndex(10f)
                        .fillMaxWidth()
                        .padding(bottom = 40.dp)
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // onDelete receives the image captured from this composition, so the callback
                    // knows which item to remove.
                    RowReverse(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        IUViewerAction(
                            gradient = listOf(Color(0xFFFF4757), Color(0xFFFF3742)),
                            icon = "delete", text = "حذف", onClick = { onDelete(image) },
                        )
                        IUViewerAction(
                            gradient = listOf(CyritroColors.primary, CyritroColors.primaryDark),
                            icon = "edit", text = "ویرایش", onClick = onEdit,
                        )
                    }
                }
            }
        }
    }
}

/** Keeps taps on this element from reaching the dismissing backdrop below. */
fun Modifier.iuConsumeTaps(): Modifier = this.pointerInput(Unit) {
    // The loop never returns on its own; it ends only when the pointerInput coroutine is
    // cancelled. With the key Unit, the handler is never restarted during recomposition.
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent()
            // Only release events are consumed; press and move events pass through untouched.
            // Handlers further along that check consumption then ignore the lift that completes a
            // tap.
            if (event.type == PointerEventType.Release) event.changes.forEach { it.consume() }
        }
    }
}

/**
 * Used by iuIsVideo. Each entry is matched anywhere in the lowercased uri, not only at its end, so
 * a uri like a.mov?x=1 also matches.
 */
private val videoExtensions = listOf(".mp4", ".mov", ".avi", ".mkv", ".m4v")

/**
 * A subset of videoExtensions without .avi and .mkv, used by iuIsValidVideoFormat. An .mkv uri is
 * therefore a video for iuIsVideo but not a valid format here, unless its type says video.
 */
private val supportedVideoFormats = listOf(".mp4", ".mov", ".m4v")

/**
 * Converts bytes using base 1024 and one decimal place. There is no tier above megabytes, so large
 * files stay in megabytes, for example 2 GiB becomes 2048.0 with the megabyte suffix.
 */
fun iuFormatFileSize(bytes: Long?): String {
    if (bytes == null || bytes == 0L) return ""
    // Examples: 1536 bytes gives 1.5 and the kilobyte suffix; 500 bytes gives 0.48828…, which
    // rounds to 0.5 kilobytes.
    val kilobytes = bytes / 1024.0
    // The cut-off compares kilobytes, so 1,048,575 bytes (1023.999… KB) rounds to 1024.0 with the
    // kilobyte suffix, while 1,048,576 bytes gives 1.0 megabytes.
    if (kilobytes < 1024.0) return iuToFixed1(kilobytes) + " کیلوبایت"
    return iuToFixed1(kilobytes / 1024.0) + " مگابایت"
}

/**
 * A null item is rejected. An empty uri is not, so an item with an empty uri but a type starting
 * with video still returns true.
 */
fun iuIsValidVideoFormat(image: ImageItem?): Boolean {
    if (image == null) return false
    val uri = image.uri.lowercase()
    if (supportedVideoFormats.any { uri.contains(it) }) return true
    // The prefix check is case-sensitive and matches MIME types such as video/mp4; a null type
    // returns false.
    return image.type?.startsWith("video") == true
}

/**
 * Unlike iuIsValidVideoFormat, an empty uri returns false here even when type says video. The
 * viewer depends on this so that it never hands an empty uri to the player.
 */
fun iuIsVideo(image: ImageItem?): Boolean {
    // Lowercasing makes the extension check case-insensitive, so CLIP.MP4 matches .mp4.
    if (image == null || image.uri.isEmpty()) return false
    val uri = image.uri.lowercase()
    if (videoExtensions.any { uri.contains(it) }) return true
    return image.type?.startsWith("video") == true
}

/** Formats [value] with exactly one decimal digit, rounding half to even. */
fun iuToFixed1(value: Double): String {
    // Examples: 2.25 scales to 22.5, which rounds to the even 22 and gives 2.2; 1.97 scales to
    // 19.7 and rounds to 20, giving 2.0.
    val scaled = Math.rint(value * 10.0).toLong()
    val negative = scaled < 0L
    // The sign is taken off first so that the quotient and the remainder are both non-negative.
    // For -1.5, scaled is -15 and the result is -1.5, not a string with a negative digit after the
    // point. A value like -0.04 rounds to 0 and prints as 0.0 with no sign.
    val absolute = Math.abs(scaled)
    val sign = if (negative) "-" else ""
    return StringBuilder(sign).append(absolute / 10L).append(".").append(absolute % 10L).toString()
}

/**
 * IUViewerModal's bottom row in the form its merged lambda class calls it: the delete and edit
 * actions for [image], drawn in the row's [scope].
 */
@Suppress("UNUSED_PARAMETER")
internal fun imageUploadRowContent(
    onDelete: (Any?) -> Unit, image: ImageItem, onEdit: () -> Unit,
    scope: RowScope, composer: Composer, changed: Int,
) = invokeComposable(composer) {
    // Builds the same two actions, in the same order and with the same gradients, as the inline
    // row in IUViewerModal, so both render identically.
    IUViewerAction(
        gradient = listOf(Color(0xFFFF4757), Color(0xFFFF3742)),
        icon = "delete", text = "حذف", onClick = { onDelete(image) },
    )
    IUViewerAction(
        gradient = listOf(CyritroColors.primary, CyritroColors.primaryDark),
        icon = "edit", text = "ویرایش", onClick = onEdit,
    )
}

// The backdrops' fades: the picker sheet's, then the viewer's.
internal fun imageUploadGraphicsLayerA(opacity: Float, scope: androidx.compose.ui.graphics.GraphicsLayerScope) = with(scope) { alpha = opacity }

/**
 * Only alpha is set, and alpha 0 does not remove a layer from hit testing. A fully faded backdrop
 * still receives taps while it is composed.
 */
internal fun imageUploadGraphicsLayerB(opacity: Float, scope: androidx.compose.ui.graphics.GraphicsLayerScope) = with(scope) { alpha = opacity }
