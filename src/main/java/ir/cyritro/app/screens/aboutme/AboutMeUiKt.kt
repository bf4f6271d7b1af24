/*
 * Provides the Compose building blocks and helpers for an about-me profile screen: a section card
 * with an icon header, an optional edit button and a right-edge accent strip; an edit area with
 * save and cancel actions; read-mode text; a full-screen intro-video dialog; and an overlay shown
 * during uploads. The only state lives in the edit area, where a remembered draft is seeded from,
 * and reset to, the caller's value, and the result is handed back through onSave. Plain helpers
 * convert a two-digit hex alpha, choose an upload MIME type from a URI, and flatten a profile into
 * a JSON object for navigation.
 */
package ir.cyritro.app.screens.aboutme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.platform.NativeVideoPlayer
import ir.cyritro.app.platform.isIOS
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.linearGradient
import ir.cyritro.app.ui.pressable
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject

/**
 * UI sub-components of the about-me screen:
 *   - [AboutMeInfoCard]
 *   - [AboutMeBackButton]
 *   - [AboutMeEditableText]
 *   - [AboutMeVideoDialog]
 *   - [AboutMeUploadingOverlay]
 */

// ─── InfoCard ────────────────────────────────────────────────────────────────

@Composable
fun AboutMeInfoCard(
    iconName: String,
    iconBg: String,
    title: String,
    isEditing: Boolean,
    isUploading: Boolean,
    onEdit: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Computed once from iconBg and reused three times: as the solid start of the icon gradient,
    // at alpha "CC" for the gradient end, and at alpha "60" for the accent strip.
    val iconColor = AboutMeColors.icon(iconBg)
    // The strip is declared after the header column inside the same Box, so it is drawn on top of
    // the card content along the right edge.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(start = 5.dp, end = 5.dp, bottom = 14.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(rgba(255, 255, 255, 0.4f))
            .border(1.dp, rgba(203, 213, 225, 0.4f), RoundedCornerShape(22.dp)),
    ) {
        // Header
        Column(
            Modifier.padding(18.dp).fillMaxWidth(),
        ) {
            RowReverse(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RowReverse(
                    Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // absolutePadding(left) puts the 12dp gap on the physical left of the icon
                    // whatever the layout direction. The gradient runs from iconColor to the same
                    // color at alpha 0xCC, which is 204/255 ≈ 0.8.
                    Box(
                        Modifier.absolutePadding(left = 12.dp)
                            .size(44.dp)
                            .clip(CircleShape)
                            .linearGradient(
                                listOf(
                                    iconColor,
                                    alphaHex(iconColor, "CC"),
                                ),
                                shape = CircleShape,
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        MaterialIcons(iconName, 22f, AboutMeColors.surface)
                    }
                    AppText(
                        text = title,
                        fontSize = 17.sp,
                        color = Color(0xFF2C3E50),
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                    )
                }
                // The edit button exists only in editing mode. During an upload it still shows,
                // but it receives !isUploading as the same first argument that AboutMeActionButton
                // passes as enabled.
                if (isEditing) {
                    Box(
                        Modifier.size(32.dp)
                            .clip(CircleShape)
                            .background(AboutMeColors.primary)
                            .touchableOpacity(!isUploading, onPress = onEdit),
                        contentAlignment = Alignment.Center,
                    ) {
                        MaterialIcons("edit", 18f, AboutMeColors.surface)
                    }
                }
            }

            // Body content
            Column(
                Modifier.fillMaxWidth().padding(start = 15.dp, end = 15.dp, top = 15.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Runs in the body Column's ColumnScope, so callers can use column modifiers such
                // as weight or align.
                content()
            }
        }

        // Side accent strip on the physical right edge
        Box(
            Modifier.fillMaxSize(),
        ) {
            // AbsoluteAlignment.CenterRight pins the 6dp strip to the physical right edge even
            // under RTL. Its alpha is 0x60, which is 96/255 ≈ 0.38.
            Box(
                Modifier.align(AbsoluteAlignment.CenterRight)
                    .fillMaxHeight().width(6.dp)
                    .clip(
                        RoundedCornerShape(
                            topEnd = 0.dp, bottomEnd = 22.dp,
                        ),
                    )
                    .background(alphaHex(iconColor, "60")),
            )
        }
    }
}

/** Returns [hexColor] with its alpha set from a two-digit hex string. */
fun alphaHex(hexColor: Color, hexAlpha: String): Color {
    // Parses the string as base 16, so "CC" gives 204/255 ≈ 0.8 and "60" gives 96/255 ≈ 0.38.
    // Input that is not hex makes toInt throw NumberFormatException.
    val a = hexAlpha.toInt(16) / 255f
    return hexColor.copy(alpha = a)
}

// ─── BackButton ──────────────────────────────────────────────────────────────

/** Circular back button with a shadow, drawn above sibling content. */
@Composable
fun AboutMeBackButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // zIndex(1000f) lifts the button above siblings in the same parent layout, so overlapping
    // content cannot cover it or take its taps.
    Box(
        modifier
            .size(44.dp)
            .zIndex(1000f)
            .rnShadow(5f, CircleShape)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.9f))
            .touchableOpacity(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons("arrow-forward", 24f, Color(0xFF6366F1))
    }
}

// ─── EditableText ────────────────────────────────────────────────────────────

/**
 * Editable text area for the About Me section, followed by save and cancel buttons.
 *   - The placeholder is shown while the draft is empty.
 *   - `onSave(draft.trim())` — trims before saving.
 *   - `onCancel()` resets the draft to `initialValue` first; the draft also
 *     follows `initialValue` via `LaunchedEffect(initialValue)`.
 */
@Composable
fun AboutMeEditableText(
    initialValue: String,
    onSave: (String) -> Unit,
    onCancel: () -> Unit,
    isUploading: Boolean,
    placeholder: String = "متن درباره خود را وارد کنید...",
) {
    // Remembered so the same requester stays attached to the text field across recompositions; the
    // delayed effect below relies on that instance.
    val focusRequester = remember { FocusRequester() }
    // Seeded only on first composition; later changes to initialValue reach the draft through the
    // keyed effect below.
    var draft by remember { mutableStateOf(initialValue) }

    // Because this re-runs whenever initialValue changes, any unsaved typing is replaced by the
    // new value.
    LaunchedEffect(initialValue) { draft = initialValue }

    // Requests focus after a 100ms delay.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once per entry into composition. The delay gives the
        // focusRequester modifier time to attach, and requestFocus throws if no node is attached,
        // so the catch keeps a failed request from crashing the screen.
        delay(100)
        try { focusRequester.requestFocus() } catch (_: Throwable) {}
    }

    // The field and the placeholder share one style, so the placeholder sits exactly where typed
    // text will appear, right-aligned and RTL.
    val style = TextStyle(
        color = Color(0xFF374151), fontSize = 16.sp,
        fontFamily = RNFonts.Yekan_Bakh_Regular, lineHeight = 26.sp,
        textAlign = TextAlign.Right, textDirection = TextDirection.Rtl,
    )

    // readOnly during an upload freezes the draft, so the text being sent cannot change underneath
    // it; otherwise every keystroke goes straight into draft.
    BasicTextField(
        value = draft,
        onValueChange = { draft = it },
        readOnly = isUploading,
        textStyle = style,
        cursorBrush = SolidColor(Color(0xFF374151)),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            keyboardType = KeyboardType.Text,
            imeAction = if (isIOS()) ImeAction.Done else ImeAction.Default,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 100.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .border(2.dp, AboutMeColors.primary, RoundedCornerShape(12.dp))
            .padding(12.dp)
            .focusRequester(focusRequester),
        decorationBox = { inner ->
            Box {
                // The placeholder is drawn in the same Box beneath the inner field and only while
                // draft is empty, so a draft of just spaces already hides it.
                if (draft.isEmpty()) {
                    Text(placeholder, style = style, color = Color.Black.copy(alpha = 0.5f))
                }
                inner()
            }
        },
    )

    // spacedBy with Alignment.Start packs both buttons at the start side with 8dp between them,
    // instead of spreading them across the row.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
    ) {
        // Trimming happens only at save time: a draft of "  hi \n" is passed on as "hi", and an
        // all-whitespace draft is passed on as "".
        AboutMeActionButton(
            iconName = "check",
            bgColor = AboutMeColors.success,
            enabled = !isUploading,
            onClick = { onSave(draft.trim()) },
        )
        // The draft is reset here because the keyed effect only runs when initialValue changes;
        // after a cancel with an unchanged initialValue it would not restore the text.
        AboutMeActionButton(
            iconName = "close",
            bgColor = AboutMeColors.error,
            enabled = !isUploading,
            onClick = { draft = initialValue; onCancel() },
        )
    }
}

/**
 * Shared save and cancel button. Disabled buttons are dimmed to alpha 0.6, and enabled is also
 * passed to touchableOpacity.
 */
@Composable
private fun AboutMeActionButton(
    iconName: String,
    bgColor: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // alpha is applied before clip and background, so the fade covers the whole circle, icon
    // included.
    Box(
        Modifier
            .size(32.dp)
            .alpha(if (enabled) 1f else 0.6f)
            .clip(CircleShape)
            .background(bgColor)
            .touchableOpacity(
                enabled,
                0.8f,
                onPress = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons(iconName, 18f, AboutMeColors.surface)
    }
}

/** Read-mode text of a section. */
@Composable
fun AboutMeValueText(text: String, modifier: Modifier = Modifier) {
    // fillMaxWidth is appended to the caller's modifier, so right alignment is measured against
    // the full width.
    AppText(
        text = text,
        modifier = modifier.fillMaxWidth(),
        fontSize = 16.sp,
        color = Color(0xFF374151),
        fontFamily = RNFonts.Yekan_Bakh_Regular,
        textAlign = TextAlign.Right,
        lineHeight = 26.sp,
    )
}

// ─── Video Modal ─────────────────────────────────────────────────────────────

/**
 * Full-screen dialog playing the intro video at 90% of the window width in 16:9,
 * with a close button at the top-right. Tapping the dimmed backdrop closes it.
 */
@Composable
fun AboutMeVideoDialog(videoUrl: String, onClose: () -> Unit) {
    // Only the window width is used. For a 400dp wide window, the video is 360dp wide and 360 × 9
    // / 16 = 202.5dp tall.
    val (vwDp, _) = windowSize()
    val videoWidth = vwDp.value * 0.9f
    val videoHeight = videoWidth * 9f / 16f

    // usePlatformDefaultWidth = false lets the content fill the screen, not the platform's
    // narrower dialog width. onDismissRequest = onClose means a back press closes the dialog as
    // well as a backdrop tap.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // The backdrop covers the whole dialog at 0.95 black, and any tap that reaches it calls
        // onClose.
        Box(
            Modifier.fillMaxSize()
                .background(rgba(0, 0, 0, 0.95f))
                .pressable(onClick = onClose),
            contentAlignment = Alignment.Center,
        ) {
            // Video wrapper — absorbs taps so they don't reach the backdrop.
            Box(
                Modifier.width(videoWidth.dp)
                    .height(videoHeight.dp + 50.dp)
                    .pressable(onClick = { /* consume */ }),
                contentAlignment = Alignment.TopStart,
            ) {
                // Aligned to the bottom of a wrapper that is 50dp taller than the video, which
                // leaves a strip at the top where the close button sits.
                NativeVideoPlayer(
                    videoUrl = videoUrl,
                    autoPlay = true,
                    controls = true,
                    modifier = Modifier.align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(videoHeight.dp)
                        .clip(RoundedCornerShape(12.dp)),
                )

                // Close button (top-right)
                Box(
                    Modifier.align(AbsoluteAlignment.TopRight)
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(rgba(0, 0, 0, 0.5f))
                        .touchableOpacity(onClick = onClose),
                    contentAlignment = Alignment.Center,
                ) {
                    // The close button calls the same onClose as the backdrop and the dismiss
                    // request, so all three exits behave the same way.
                    MaterialIcons("close", 28f, Color.White)
                }
            }
        }
    }
}

/**
 * Picks the upload MIME type from the file extension of [uri], falling back to
 * [mimeType] when it matches the media kind, then to a default type.
 */
fun aboutMeUploadMime(uri: String, mimeType: String?, isImage: Boolean): String {
    // Takes the text after the last dot anywhere in the string, then drops any query or fragment.
    // For example, "…/clip.MOV?t=1" becomes "MOV?t=1", then "MOV", then "mov". A URI with no dot
    // yields "" and falls through to the else branch.
    val ext = uri.substringAfterLast('.', "").substringBefore('?').substringBefore('#').lowercase()
    // For images, only jpg, jpeg and png are mapped directly. Otherwise the supplied mimeType is
    // kept only if it starts with "image/", so an image with "application/octet-stream" is sent as
    // "image/jpeg".
    return if (isImage) {
        when (ext) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            else -> mimeType?.takeIf { it.startsWith("image/") } ?: "image/jpeg"
        }
    } else {
        // For videos, "m4v" maps to "video/x-m4v", "mp4" to "video/mp4" and "mov" to
        // "video/quicktime". Other extensions keep a "video/" mimeType, or fall back to
        // "video/mp4".
        when (ext) {
            "mp4", "m4v" -> if (ext == "m4v") "video/x-m4v" else "video/mp4"
            "mov" -> "video/quicktime"
            else -> mimeType?.takeIf { it.startsWith("video/") } ?: "video/mp4"
        }
    }
}

/**
 * Shared uploading overlay rendered on top of the section content while a
 * profile upload is in flight: a white 0.95 overlay with a spinner and [message].
 */
@Composable
fun BoxScope.AboutMeUploadingOverlay(message: String, primaryColor: Color) {
    // matchParentSize takes the parent Box's size without affecting how that Box measures.
    // zIndex(1000f) keeps the overlay above the section content, and the 0.95 white background
    // almost hides it.
    Box(
        modifier = Modifier
            .matchParentSize()
            .zIndex(1000f)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White.copy(alpha = 0.95f)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The spinner takes the caller's primaryColor instead of a fixed color, so each
            // section can tint it to match.
            CircularProgressIndicator(
                modifier = Modifier.size(36.dp),
                strokeWidth = 3.dp,
                color = primaryColor,
            )
            AppText(
                text = message,
                fontSize = 16.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 12.dp),
            )
        }
    }
}

/**
 * Builds a flat object with camelCase keys taken from the profile fields. Each member group
 * becomes a nested object with the PascalCase keys MemberGroupId and MemberGroupName, in the
 * list's order.
 */
fun toRouteJson(
    profile: AboutMeProfile,
): JsonObject = jsonOf(
    "aboutMe" to profile.aboutMe,
    "avatarUrl" to profile.avatarUrl,
    "introVideo" to profile.introVideo,
    "name" to profile.name,
    "title" to profile.title,
    "cityId" to profile.cityId,
    "cityName" to profile.cityName,
    "provinceId" to profile.provinceId,
    "provinceName" to profile.provinceName,
    "phone1" to profile.phone1,
    "phone2" to profile.phone2,
    "email" to profile.email,
    "websiteAddress" to profile.websiteAddress,
    "telegramAccountId" to profile.telegramAccountId,
    "instagramAccountId" to profile.instagramAccountId,
    "whatsappAccountMobileNumber" to profile.whatsappAccountMobileNumber,
    "address" to profile.address,
    "mobile" to profile.mobile,
    "memberGroupList" to profile.memberGroupList.map { group ->
        jsonOf(
            "MemberGroupId" to group.id,
            "MemberGroupName" to group.name,
        )
    },
)

/** Route form of [toRouteJson], as the screen calls it: `profile.toRouteJson()`. */
@JvmName("profileToRouteJson")
fun AboutMeProfile.toRouteJson(): JsonObject = toRouteJson(this)
