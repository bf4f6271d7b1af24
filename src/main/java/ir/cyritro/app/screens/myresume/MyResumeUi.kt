/*
 * Draws the resume-upload screen's UI pieces and the plain helpers they use. ResumeUploadCard
 * shows one category: a pick button and either a two-column grid of ResumeFileCard items or an
 * empty state. Taps leave through callbacks (onPick, onPicked with a file URI, onRemove with a
 * list index), so the caller owns the file list and the uploading flag. ResumeSkeletonCard,
 * ResumeMessageState, ResumeBackButton and the animated ResumeDeleteDialog cover loading, message
 * and confirmation states. The remaining functions derive alpha colours, adjust layout bounds,
 * pick icons by file extension, cycle colours and format the current time as an ISO-8601 UTC
 * string or a Persian-digit Shamsi date.
 */
package ir.cyritro.app.screens.myresume

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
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
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.linearGradient
import ir.cyritro.app.ui.pressable
import ir.cyritro.app.ui.rememberSafeAreaInsets
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.PersianNumberUtils
import ir.cyritro.app.utils.currentTimeMillis
import ir.cyritro.app.utils.getCurrentPersianDate
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Palette indexed by resumeColorForIndex, which wraps around after the six entries.
 */
val ResumeDocumentColors = listOf(
    Color(0xFF6366F1),
    Color(0xFF8B5CF6),
    Color(0xFF10B981),
    Color(0xFFF59E0B),
    Color(0xFFEF4444),
    Color(0xFF06B6D4)
)

/**
 * Single-line centered heading; text that is too long is cut with an ellipsis, and fillMaxWidth is
 * appended to the caller's modifier so centering uses the full width.
 */
@Composable
internal fun ResumeSectionTitle(
    text: String,
    modifier: Modifier = Modifier
) {
    AppText(
        text = text,
        fontSize = 22.sp,
        color = Color(0xFF2C3E50),
        fontFamily = RNFonts.yekan_Bakh_ExtraBold,
        textAlign = TextAlign.Center,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier.fillMaxWidth()
    )
}

/**
 * Renders one upload category from caller-held state. onPicked receives the tapped file's uri, and
 * onRemove receives the file's position in `files` as composed, so the caller must remove by that
 * same order.
 */
@Composable
internal fun ResumeUploadCard(
    title: String,
    subtitle: String,
    color: Color,
    files: List<ResumeUploadedFile>,
    uploading: Boolean,
    onPick: () -> Unit,
    onPicked: (String) -> Unit,
    onRemove: (Int) -> Unit
) {
    val shape = RoundedCornerShape(22.dp)
    // The outer absolutePadding comes before clip and border, so the margin sits outside the
    // rounded frame; the accent strip drawn later in this Box overlays the frame through
    // matchParentSize.
    Box(
        modifier = Modifier
            .absolutePadding(left = 5.dp, right = 5.dp, bottom = 20.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(Color(0xFFF8FAFC).copy(alpha = 0.3f))
            .border(1.dp, Color(0xFFCBD5E1).copy(alpha = 0.4f), shape)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(18.dp)) {
            RowReverse(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .absolutePadding(left = 12.dp)
                        .size(44.dp),
                    contentAlignment = Alignment.Center
                ) {
                    MaterialIcons("description", 22f, Color.White)
                }
                // weight(1f) gives the title column all width left after the 44dp icon box.
                Column(modifier = Modifier.weight(1f)) {
                    AppText(
                        text = title,
                        fontSize = 17.sp,
                        color = Color(0xFF2C3E50),
                        fontFamily = RNFonts.yekan_Bakh_Bold,
                        textAlign = TextAlign.Right,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // An empty subtitle drops the second line entirely instead of leaving a blank
                    // gap.
                    if (subtitle.isNotEmpty()) {
                        AppText(
                            text = subtitle,
                            fontSize = 13.sp,
                            color = Color(0xFF6B7280),
                            fontFamily = RNFonts.yekan_Bakh_Regular,
                            textAlign = TextAlign.Right,
                            modifier = Modifier.fillMaxWidth().padding(top = 2.dp)
                        )
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .absolutePadding(left = 15.dp, right = 15.dp)
                    .padding(top = 15.dp)
            ) {
                // alpha is applied before clip and background, so the whole button dims to 0.7
                // while uploading, and touchableOpacity is disabled at the same time so onPick
                // cannot fire again during an upload.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp)
                        .alpha(if (uploading) 0.7f else 1f)
                        .clip(RoundedCornerShape(18.dp))
                        .background(color)
                        .touchableOpacity(enabled = !uploading, onClick = onPick)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .absolutePadding(left = 20.dp, top = 16.dp, right = 20.dp, bottom = 16.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Icon and label both switch on `uploading`, giving a busy state without a
                        // separate component.
                        MaterialIcons(if (uploading) "timer" else "add", 24f, Color.White)
                        AppText(
                            text = if (uploading) "در حال اپلود..." else "انتخاب فایل",
                            fontSize = 16.sp,
                            color = Color.White,
                            fontFamily = RNFonts.yekan_Bakh_Bold,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.absolutePadding(left = 10.dp)
                        )
                    }
                }

                // Either the grid of uploaded files or the empty-state block is shown, never both.
                if (files.isNotEmpty()) {
                    Column(modifier = Modifier.fillMaxWidth().padding(top = 15.dp)) {
                        RowReverse(
                            modifier = Modifier
                                .padding(bottom = 15.dp)
                                .absolutePadding(left = 4.dp, right = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            MaterialIcons("check-circle", 18f, color, Modifier.absolutePadding(left = 8.dp))
                            AppText(
                                text = "فایل های آپلود شده",
                                fontSize = 15.sp,
                                color = Color(0xFF2C3E50),
                                fontFamily = RNFonts.yekan_Bakh_Bold,
                                textAlign = TextAlign.Right
                            )
                        }
                        // resumeExpandHorizontal lets this box reach 6dp past each side, so
                        // maxWidth here is the widened width. Each card adds padding(gap) on both
                        // sides, so it takes 0.48 + 2 × 0.01 = 0.50 of the row and two cards fit
                        // per line. For example, at 312dp each card is 149.76dp plus 6.24dp of
                        // padding, which is 156dp.
                        BoxWithConstraints(modifier = Modifier.fillMaxWidth().resumeExpandHorizontal(6.dp)) {
                            val gap = maxWidth * 0.01f
                            val itemWidth = maxWidth * 0.48f
                            // Items flow right-to-left while each card keeps a left-to-right layout
                            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                                FlowRow(modifier = Modifier.fillMaxWidth()) {
                                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                                        // The index and uri are captured per item, which ties
                                        // delete and open actions to this file's position and
                                        // address.
                                        files.forEachIndexed { index, file ->
                                            ResumeFileCard(
                                                file = file,
                                                color = color,
                                                modifier = Modifier
                                                    .padding(gap)
                                                    .width(itemWidth),
                                                onClick = { onPicked(file.uri) },
                                                onDelete = { onRemove(index) }
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Empty state shown when `files` is empty. It reuses the card colour at low
                    // alpha for the large icon.
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(top = 40.dp, bottom = 40.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // "30" is parsed as hex, so alpha is 48/255, about 0.19.
                        MaterialIcons("description", 48f, color.resumeAlpha("30"))
                        AppText(
                            text = "هنوز فایلی در این بخش اپلود نشده",
                            fontSize = 16.sp,
                            color = Color(0xFF6B7280),
                            fontFamily = RNFonts.yekan_Bakh_Regular,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp)
                        )
                        AppText(
                            text = "فایل\u200cهای $title را اینجا اپلود کنید",
                            fontSize = 14.sp,
                            color = Color(0xFF9CA3AF),
                            fontFamily = RNFonts.yekan_Bakh_Regular,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
                        )
                    }
                }
            }
        }

        // Drawn after the content, so the 6dp strip lies on top. AbsoluteAlignment pins it to the
        // physical right edge whatever the layout direction.
        Box(modifier = Modifier.matchParentSize()) {
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.CenterRight)
                    .fillMaxHeight()
                    .width(6.dp)
                    .rnShadow(elevation = 3f, shape = RoundedCornerShape(topEnd = 22.dp, bottomEnd = 22.dp))
                    .clip(RoundedCornerShape(topEnd = 22.dp, bottomEnd = 22.dp))
                    .background(color.resumeAlpha("60"))
            )
        }
    }
}

/**
 * A tile for one uploaded file. Tapping the tile body or the eye button both call onClick, and the
 * red button calls onDelete.
 */
@Composable
private fun ResumeFileCard(
    file: ResumeUploadedFile,
    color: Color,
    modifier: Modifier,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    val shape = RoundedCornerShape(16.dp)
    Box(
        modifier = modifier
            .clip(shape)
            .border(1.5.dp, color.resumeAlpha("30"), shape)
            .touchableOpacity(activeOpacity = 0.7f, onClick = onClick)
    ) {
        // heightIn(min = 140dp) with SpaceBetween pushes the icon to the top and the buttons to
        // the bottom when the content is shorter. The gradient is applied before padding, so it
        // covers the whole tile, fading from alpha 0x15 (about 0.08) to 0x05 (about 0.02).
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 140.dp)
                .linearGradient(listOf(color.resumeAlpha("15"), color.resumeAlpha("05")))
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(color.resumeAlpha("20")),
                contentAlignment = Alignment.Center
            ) {
                // The icon is chosen from the file name's extension by resumeFileIcon.
                MaterialIcons(resumeFileIcon(file.name), 28f, color)
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both buttons have weight(1f), so they split the row equally after the 8dp
                // spacing.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(color.resumeAlpha("20"))
                        .touchableOpacity(onClick = { onClick() })
                        .absolutePadding(top = 8.dp, bottom = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    MaterialIcons("visibility", 16f, color)
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0xFFEF4444).copy(alpha = 0.1f))
                        .touchableOpacity(onClick = { onDelete() })
                        .absolutePadding(top = 8.dp, bottom = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    MaterialIcons("delete-outline", 16f, Color(0xFFEF4444))
                }
            }
        }
    }
}

/**
 * Loading placeholder with the same outer padding, corner radius, background and border as
 * ResumeUploadCard, so swapping to real cards does not shift the layout.
 */
@Composable
internal fun ResumeSkeletonCard() {
    val shape = RoundedCornerShape(22.dp)
    Column(
        modifier = Modifier
            .absolutePadding(left = 5.dp, right = 5.dp, bottom = 20.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(Color(0xFFF8FAFC).copy(alpha = 0.3f))
            .border(1.dp, Color(0xFFCBD5E1).copy(alpha = 0.4f), shape)
            .padding(18.dp)
    ) {
        // The empty row has no content and contributes only its 15dp bottom padding as spacing.
        RowReverse(modifier = Modifier.padding(bottom = 15.dp), verticalAlignment = Alignment.CenterVertically) {
        }
        Column(modifier = Modifier.absolutePadding(left = 15.dp, right = 15.dp)) {
            // Grey block standing in for the pick button.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp)
                    .height(52.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xFFE2E8F0))
            )
            // Grey block standing in for the file grid or empty-state area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFF1F5F9))
            )
        }
    }
}

/**
 * Full-size centered icon, title and message. The optional `action` composable is placed after the
 * message only when it is non-null.
 */
@Composable
internal fun ResumeMessageState(
    icon: String,
    title: String,
    message: String,
    action: (@Composable () -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 40.dp, top = 60.dp, end = 40.dp, bottom = 60.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MaterialIcons(icon, 80f, Color(0xFF9E9E9E))
        AppText(
            text = title,
            fontSize = 20.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp)
        )
        AppText(
            text = message,
            fontSize = 16.sp,
            color = Color(0xFF9E9E9E),
            fontFamily = RNFonts.yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp)
        )
        action?.invoke()
    }
}

@Composable
internal fun ResumeBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // zIndex(1000f) makes this button draw above siblings in the same parent that have a lower
    // zIndex.
    Box(
        modifier = modifier
            .zIndex(1000f)
            .padding(0.dp)
    ) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .rnShadow(elevation = 5f, shape = CircleShape)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.9f))
                .touchableOpacity(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            MaterialIcons("arrow-forward", 24f, Color(0xFF6366F1))
        }
    }
}

/**
 * Confirmation dialog for deleting a file. Nothing in it hides the dialog; both buttons and any
 * dismissal only call the callbacks, so showing and hiding stay with the caller.
 */
@Composable
internal fun ResumeDeleteDialog(
    title: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    val density = LocalDensity.current.density
    val safeAreaInsets = rememberSafeAreaInsets()
    // Animatables are remembered so they keep their progress across recompositions. The slide
    // offset is in dp and starts 300dp below its resting place.
    val slideY = remember { Animatable(300f) }
    val alpha = remember { Animatable(0f) }

    // Keyed on Unit, this runs once when the dialog enters composition. The two launches run the
    // slide and the fade in parallel, and coroutineScope returns once both have finished.
    LaunchedEffect(Unit) {
        coroutineScope {
            launch { slideY.animateTo(0f) }
            launch { alpha.animateTo(1f) }
        }
    }

    // Uses the larger of the bottom safe-area inset and 20dp. For example, a 34dp inset gives
    // 34dp, and a 0dp inset gives 20dp.
    val containerBottom = if (safeAreaInsets.bottom > 20.dp) safeAreaInsets.bottom else 20.dp

    // Back presses and outside dismissal route to onCancel. usePlatformDefaultWidth = false lets
    // the backdrop span the whole window instead of the platform's dialog width.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // pressable comes before absolutePadding, so the 30dp side margins also dismiss when
        // tapped.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.7f))
                .pressable(onClick = { onCancel() })
                .absolutePadding(left = 30.dp, right = 30.dp),
            contentAlignment = Alignment.Center
        ) {
            // graphicsLayer is first in the chain, so the translation and fade move the shadow,
            // background and content together. Animation values are read inside the layer block,
            // so changes update drawing without recomposing the column. The bottom padding sits
            // outside the white background and lifts the card above the inset.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .widthIn(max = 350.dp)
                    .graphicsLayer {
                        // slideY is in dp and translationY is in pixels, so it is scaled by
                        // density. For example, 300 at density 2.75 starts the card 825px lower.
                        translationY = slideY.value * density
                        this.alpha = alpha.value
                    }
                    .padding(bottom = containerBottom)
                    .rnShadow(elevation = 15f, shape = RoundedCornerShape(20.dp))
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White)
                    // Swallows taps so they do not reach the dismissing backdrop
                    .pressable(onClick = {})
                    .padding(30.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .padding(bottom = 20.dp)
                        .size(80.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFFEE2E2)),
                    contentAlignment = Alignment.Center
                ) {
                    MaterialIcons("warning", 48f, Color(0xFFEF4444))
                }

                AppText(
                    text = "حذف فایل",
                    fontSize = 20.sp,
                    color = Color(0xFF1F2937),
                    fontFamily = RNFonts.yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)
                )

                AppText(
                    text = "آیا مطمئن هستید که می\u200cخواهید این فایل را از بخش $title حذف کنید؟",
                    fontSize = 16.sp,
                    color = Color(0xFF6B7280),
                    fontFamily = RNFonts.yekan_Bakh_Regular,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 30.dp)
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0xFFF3F4F6))
                            .border(1.dp, Color(0xFFD1D5DB), RoundedCornerShape(10.dp))
                            .touchableOpacity(onClick = onCancel)
                            .absolutePadding(top = 8.dp, bottom = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        AppText(
                            text = "خیر",
                            fontSize = 16.sp,
                            color = Color(0xFF374151),
                            fontFamily = RNFonts.yekan_Bakh_Regular,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Confirm calls only onConfirm. The caller must both delete the file and close
                    // the dialog.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0xFFEF4444))
                            .touchableOpacity(onClick = { onConfirm() })
                            .absolutePadding(top = 8.dp, bottom = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        AppText(
                            text = "بله، حذف کن",
                            fontSize = 16.sp,
                            color = Color.White,
                            fontFamily = RNFonts.yekan_Bakh_Regular,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

/**
 * Turns a two-digit hex alpha into a fraction of 255 and copies the colour with it. For example,
 * "60" gives 96/255, about 0.38. A non-hex string makes toInt(16) throw NumberFormatException.
 */
fun Color.resumeAlpha(alphaHex: String): Color {
    val alpha = alphaHex.toInt(16) / 255f
    return copy(alpha = alpha)
}

// Lays the content out taller than measured and shifts it up, hiding the top `amount`
fun Modifier.resumePullUp(amount: Dp): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Pixel amount taken off the reported height.
    val pulledUp = amount.roundToPx()
    // The reported height shrinks by the amount, floored at 0. For example, 100px of content with
    // a 30px amount reports 70px and is placed at y = -30; this modifier does not clip, so whether
    // that top band shows depends on the parent.
    val height = (placeable.height - pulledUp).coerceAtLeast(0)
    layout(placeable.width, height) {
        placeable.place(0, -pulledUp)
    }
}

// Lets the content grow by `amount` on both horizontal sides beyond the parent's bounds
fun Modifier.resumeExpandHorizontal(amount: Dp): Modifier = layout { measurable, constraints ->
    val out = amount.roundToPx()
    // An unbounded maximum equals Int.MAX_VALUE, and adding to it would overflow, so widening is
    // only done for bounded widths.
    val bounded = constraints.maxWidth < Int.MAX_VALUE
    // Example: a 1000px parent with out = 16px lets the content measure up to 1032px. minWidth is
    // reset to 0 so an earlier fillMaxWidth does not force the widened size.
    val maxWidth = if (bounded) out * 2 + constraints.maxWidth else constraints.maxWidth
    val placeable = measurable.measure(constraints.copy(minWidth = 0, maxWidth = maxWidth))
    // The parent is told the original width, so siblings are unaffected while the content spills
    // out by `out` on each side. With an unbounded width the content is only shifted left by
    // `out`, not widened.
    val width = if (bounded) constraints.maxWidth else placeable.width
    layout(width, placeable.height) {
        placeable.place(-out, 0)
    }
}

/**
 * Matches on the text after the last dot, lowercased, so "CV.PDF" gives "picture-as-pdf". A name
 * with no dot is matched as a whole and normally falls to the generic file icon.
 */
fun resumeFileIcon(name: String): String = when (name.substringAfterLast('.').lowercase()) {
    "pdf" -> "picture-as-pdf"
    "doc", "docx" -> "description"
    "png", "jpg", "jpeg", "gif" -> "image"
    "mp4", "avi", "mov" -> "videocam"
    else -> "insert-drive-file"
}

/**
 * Colours cycle through the palette: index 7 gives 7 % 6 = 1, the second colour. A negative index
 * gives a negative remainder and the list access throws.
 */
fun resumeColorForIndex(index: Int): Color = ResumeDocumentColors[index % ResumeDocumentColors.size]

/**
 * Treats currentTimeMillis as milliseconds since the Unix epoch in UTC. Remainders peel off
 * milliseconds, seconds, minutes and hours, and the whole days left are turned into a calendar
 * date below.
 */
fun resumeIsoNow(): String {
    val epochMs = currentTimeMillis()
    val ms = (epochMs % 1000).toInt()
    val totalSeconds = epochMs / 1000
    val seconds = (totalSeconds % 60).toInt()
    val totalMinutes = totalSeconds / 60
    val minutes = (totalMinutes % 60).toInt()
    val totalHours = totalMinutes / 60
    val hours = (totalHours % 24).toInt()
    var days = totalHours / 24
    // Converts days since 1970-01-01 to a proleptic Gregorian year, month and day
    val z = days + 719468
    // An era is a 400-year cycle of 146097 days. Subtracting 146096 first makes the division round
    // down for negative day counts.
    val era = if (z >= 0) z / 146097 else (z - 146096) / 146097
    // doe is the day within the era, from 0 to 146096.
    val doe = (z - era * 146097).toInt()
    // yoe is the year within the era, from 0 to 399; the three quotient terms remove the leap days
    // that fall every 4, 100 and 400 years.
    val yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365
    val year = yoe + era.toInt() * 400
    // doy counts days from March 1, from 0 to 365, so a leap day is always the last day of the
    // counted year.
    val doy = doe - (365 * yoe + yoe / 4 - yoe / 100)
    // mp is the month index starting at March = 0. The 153-day pattern covers five months of 31,
    // 30, 31, 30 and 31 days.
    val mp = (5 * doy + 2) / 153
    val day = doy - (153 * mp + 2) / 5 + 1
    val month = if (mp < 10) mp + 3 else mp - 9
    // January and February belong to the next civil year because the count starts in March. Trace
    // for epoch day 0: z = 719468, era = 4, doe = 135080, yoe = 369, year = 1969, doy = 306, mp =
    // 10, day = 1, month = 1, so finalYear = 1970 and the output is 1970-01-01.
    val finalYear = if (month <= 2) year + 1 else year
    // Every field is zero-padded, with three digits for milliseconds, and the trailing Z marks
    // UTC.
    return "$finalYear-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}" +
        "T${hours.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}.${ms.toString().padStart(3, '0')}Z"
}

/**
 * Returns an empty string when getCurrentPersianDate yields null. Otherwise it joins year, month
 * and day in Persian digits with slashes; this function adds no zero padding of its own.
 */
fun resumeShamsiToday(): String {
    val today = getCurrentPersianDate() ?: return ""
    return "${PersianNumberUtils.toPersianDigits(today.year)}/${PersianNumberUtils.toPersianDigits(today.month)}/${PersianNumberUtils.toPersianDigits(today.day)}"
}
