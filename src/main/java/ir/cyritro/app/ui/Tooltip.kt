/*
 * Shows a round green info button that, when tapped, opens a full-screen right-to-left dialog
 * holding a card with the given message. One open flag drives everything: the button sets it true,
 * and the backdrop, the close icon and the confirm button set it false. A LaunchedEffect keyed on
 * that flag animates four Animatables: backdrop alpha, card alpha, scale and vertical offset. The
 * graphics layers read those values while drawing. The internal functions below take the same
 * animatables, density, shape, flag and message as parameters along with a Composer, and build the
 * dialog's content through TooltipDialogBox, TooltipHeader and TooltipHeaderRow.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog

import ir.cyritro.app.components.icons.Ionicons
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroTheme

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Start and end colors passed to each LinearGradient in this file; TGreen1 also colors the
 * button's shadow.
 */
private val TGreen1 = Color(0xFF10B981)
private val TGreen2 = Color(0xFF059669)

@Composable
fun Tooltip(message: String, iconSize: Dp = 24.dp, modifier: Modifier = Modifier) {
    // The flag the button, backdrop, close icon and confirm button share; while it is true the
    // Dialog is composed, and setting it false removes the Dialog at once, with no exit animation.
    var open by remember { mutableStateOf(false) }
    // Backdrop and card alpha both run from 0, fully clear, to 1, opaque.
    val backdrop = remember { Animatable(0f) }
    val content = remember { Animatable(0f) }
    // sc is the card's scale and ty its downward offset in dp. The starting 0.85 and 35 are
    // overwritten before any opening, because the effect below also runs on first composition with
    // open false and snaps them to 0.92 and 20.
    val sc = remember { Animatable(0.85f) }
    val ty = remember { Animatable(35f) }

    // Restarts whenever open changes, cancelling any animation still running. coroutineScope waits
    // for all four launched animations, which run in parallel. On closing, the snaps only reset
    // the start values for the next opening, since the Dialog is already gone.
    LaunchedEffect(open) {
        if (open) {
            coroutineScope {
                launch { backdrop.animateTo(1f, tween(200)) }
                launch { content.animateTo(1f, tween(200)) }
                // A damping ratio below 1 makes the spring overshoot, so the card swells slightly
                // past scale 1 and rises slightly past its resting place before settling.
                launch { sc.animateTo(1f, spring(dampingRatio = 0.6f, stiffness = 400f)) }
                launch { ty.animateTo(0f, spring(dampingRatio = 0.6f, stiffness = 400f)) }
            }
        } else {
            backdrop.snapTo(0f); content.snapTo(0f); sc.snapTo(0.92f); ty.snapTo(20f)
        }
    }

    // A 44 dp gradient circle with the icon centered; tapping it only sets open, and the effect
    // above then starts the entrance.
    Box(
        modifier = modifier
            .rnShadow(4.dp, CircleShape, TGreen1)
            .touchableOpacity(onClick = { open = true }, activeOpacity = 0.8f),
        contentAlignment = Alignment.TopStart,
    ) {
        LinearGradient(listOf(TGreen1, TGreen2), Modifier.size(44.dp).clip(CircleShape)) {
            Box(Modifier.align(Alignment.Center)) {
                Ionicons("information-circle", size = iconSize, color = Color.White)
            }
        }
    }

    if (open) {
        // Density is read here, outside the layer lambda, and turns ty's dp value into pixels; for
        // example, ty 20 at density 2.5 gives a 50 px shift.
        val density = LocalDensity.current
        // One shape shared by the shadow and the clip, so both follow the same 26 dp corners; the
        // shadow comes before the clip so it is not cut off, and the clip bounds the white
        // background.
        val cardShape = RoundedCornerShape(26.dp)
        // Turning off the platform default width lets the content span the whole window, so the
        // fillMaxSize backdrop covers the screen; a dismiss request from the dialog also clears
        // open.
        Dialog(onDismissRequest = { open = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            // Everything in the card is laid out right to left, and CyritroTheme is told the same.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                CyritroTheme(rtl = true) {
                    // Backdrop alpha is applied in a layer before the translucent background, so
                    // the dim fades in with backdrop instead of appearing at full strength.
                    Box(
                        Modifier.fillMaxSize()
                            .graphicsLayer { alpha = backdrop.value }
                            .background(Color(0x73000000)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Tapping the dimmed backdrop closes the dialog
                        Box(Modifier.fillMaxSize().pressable { open = false })
                        // Drawn after the full-size tap box, so it sits on top of it; its own
                        // pressable takes taps on the card, so only taps outside it close the
                        // dialog. Its width is 88 percent of the window: 360 dp gives about 317
                        // dp.
                        Column(
                            Modifier.fillMaxWidth(0.88f)
                                .graphicsLayer {
                                    // The card fades, scales and moves only through this layer, so
                                    // the animations change drawing without remeasuring the
                                    // layout.
                                    alpha = content.value
                                    scaleX = sc.value; scaleY = sc.value
                                    translationY = ty.value * density.density
                                }
                                .rnShadow(18.dp, cardShape, Color.Black)
                                .clip(cardShape)
                                .background(Color.White)
                                .pressable { /* absorb taps so they don't reach the backdrop */ },
                            verticalArrangement = Arrangement.Top,
                        ) {
                            // Header band across the card's full width, holding the title group
                            // and the close icon spread to opposite ends.
                            LinearGradient(listOf(TGreen1, TGreen2), Modifier.fillMaxWidth()) {
                                RowReverse(
                                    Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 18.dp),
                                    Arrangement.SpaceBetween,
                                    Alignment.CenterVertically,
                                ) {
                                    RowReverse(verticalAlignment = Alignment.CenterVertically) {
                                        Ionicons("information-circle", size = 22.dp, color = Color.White)
                                        AppText("راهنما", fontSize = 16.sp, color = Color.White)
                                    }
                                    // Clears open, which removes the dialog just as a backdrop tap
                                    // does.
                                    Box(Modifier.touchableOpacity(onClick = { open = false })) {
                                        MaterialIcons("close", size = 24.dp, color = Color.White)
                                    }
                                }
                            }
                            Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.Top) {
                                // Right alignment matches the right-to-left card; 26 sp line
                                // height gives roomy lines for 15 sp text.
                                AppText(message, Modifier.fillMaxWidth(), fontSize = 15.sp, color = Color(0xFF555555),
                                    fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Right,
                                    lineHeight = 26.sp)
                                // The whole full-width box takes the tap and clears open; because
                                // the 25 dp top padding sits inside the gradient's modifier, the
                                // tap area includes that gap above the 52 dp gradient.
                                Box(
                                    Modifier.fillMaxWidth()
                                        .touchableOpacity(onClick = { open = false }, activeOpacity = 0.9f),
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    LinearGradient(
                                        listOf(TGreen1, TGreen2),
                                        Modifier.padding(top = 25.dp).fillMaxWidth().height(52.dp),
                                        shape = RoundedCornerShape(16.dp),
                                    ) {
                                        AppText("متوجه شدم", Modifier.align(Alignment.Center), fontSize = 15.sp,
                                            color = Color.White)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// ───── Compiled forms ─────
// The bodies the tooltip's shared lambda classes (TooltipLambda0, TooltipLambda2) run, with the
// values the dialog's lambdas capture and the composer passed by hand: the backdrop, card, scale
// and offset animations, the density, the card shape, the open flag and the message.

/** The dialog's content: right-to-left, then themed, then the dimmed box with the card. */
internal fun tooltipPopupContent(
    backdrop: Animatable<*, *>,
    content: Animatable<*, *>,
    scale: Animatable<*, *>,
    offsetY: Animatable<*, *>,
    density: Density,
    cardShape: RoundedCornerShape,
    open: MutableState<*>,
    message: String,
    composer: Composer,
    changed: Int,
) = invokeComposable(composer) {
    // Each of these three functions starts one wrapper deeper: this one sets right to left and the
    // theme, tooltipBubbleContent applies only the theme, and tooltipTextContent goes straight to
    // the box. All three hand the same values to TooltipDialogBox.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        CyritroTheme(rtl = true) {
            TooltipDialogBox(backdrop, content, scale, offsetY, density, cardShape, open, message)
        }
    }
}

/** The right-to-left content: themed, then the dimmed box with the card. */
internal fun tooltipBubbleContent(
    backdrop: Animatable<*, *>,
    content: Animatable<*, *>,
    scale: Animatable<*, *>,
    offsetY: Animatable<*, *>,
    density: Density,
    cardShape: RoundedCornerShape,
    open: MutableState<*>,
    message: String,
    composer: Composer,
    changed: Int,
) = invokeComposable(composer) {
    // Sets no layout direction, so it uses whatever direction the caller provides.
    CyritroTheme(rtl = true) {
        TooltipDialogBox(backdrop, content, scale, offsetY, density, cardShape, open, message)
    }
}

/** The themed content: the dimmed box with the card. */
internal fun tooltipTextContent(
    backdrop: Animatable<*, *>,
    content: Animatable<*, *>,
    scale: Animatable<*, *>,
    offsetY: Animatable<*, *>,
    density: Density,
    cardShape: RoundedCornerShape,
    open: MutableState<*>,
    message: String,
    composer: Composer,
    changed: Int,
) = invokeComposable(composer) {
    // Uses the caller's layout direction and theme as they are.
    TooltipDialogBox(backdrop, content, scale, offsetY, density, cardShape, open, message)
}

/** The gradient header's body. */
internal fun tooltipBoxContent(open: MutableState<*>, scope: BoxScope, composer: Composer, changed: Int) =
    invokeComposable(composer) { with(scope) { TooltipHeader(open) } }

/** The header row's body: the title and the close button. */
internal fun tooltipRowContent(open: MutableState<*>, scope: RowScope, composer: Composer, changed: Int) =
    invokeComposable(composer) { with(scope) { TooltipHeaderRow(open) } }

/** The dialog's dimmed box and card, as [Tooltip] draws them. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun TooltipDialogBox(
    backdrop: Animatable<*, *>,
    content: Animatable<*, *>,
    sc: Animatable<*, *>,
    ty: Animatable<*, *>,
    density: Density,
    cardShape: RoundedCornerShape,
    open: MutableState<*>,
    message: String,
) {
    // The Float casts below are checked and throw ClassCastException if an Animatable holds
    // another type; this cast to MutableState<Boolean> is unchecked because of erasure, so it only
    // assumes the flag is a Boolean.
    val openFlag = open as MutableState<Boolean>
    Box(
        Modifier.fillMaxSize()
            .graphicsLayer { alpha = backdrop.value as Float }
            .background(Color(0x73000000)),
        contentAlignment = Alignment.Center,
    ) {
        // Full-screen tap area under the card; clearing the shared flag makes the Tooltip that
        // owns it drop the dialog.
        Box(Modifier.fillMaxSize().pressable { openFlag.value = false })
        Column(
            Modifier.fillMaxWidth(0.88f)
                .graphicsLayer {
                    alpha = content.value as Float
                    scaleX = sc.value as Float; scaleY = sc.value as Float
                    // As in Tooltip, ty in dp times density gives the pixel shift.
                    translationY = (ty.value as Float) * density.density
                }
                .rnShadow(18.dp, cardShape, Color.Black)
                .clip(cardShape)
                .background(Color.White)
                .pressable { /* absorb taps so they don't reach the backdrop */ },
            verticalArrangement = Arrangement.Top,
        ) {
            LinearGradient(listOf(TGreen1, TGreen2), Modifier.fillMaxWidth()) {
                // The header receives the flag so its close icon can clear it.
                TooltipHeader(openFlag)
            }
            Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.Top) {
                AppText(message, Modifier.fillMaxWidth(), fontSize = 15.sp, color = Color(0xFF555555),
                    fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Right,
                    lineHeight = 26.sp)
                // Confirm button; like the backdrop and close icon, it only clears the shared
                // flag.
                Box(
                    Modifier.fillMaxWidth()
                        .touchableOpacity(onClick = { openFlag.value = false }, activeOpacity = 0.9f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    LinearGradient(
                        listOf(TGreen1, TGreen2),
                        Modifier.padding(top = 25.dp).fillMaxWidth().height(52.dp),
                        shape = RoundedCornerShape(16.dp),
                    ) {
                        AppText("متوجه شدم", Modifier.align(Alignment.Center), fontSize = 15.sp,
                            color = Color.White)
                    }
                }
            }
        }
    }
}

/** The gradient header of the card: the title row and the close button. */
@Composable
private fun BoxScope.TooltipHeader(open: MutableState<*>) {
    // SpaceBetween pushes the title group and the close icon to opposite ends of the padded row.
    RowReverse(
        Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 18.dp),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically,
    ) {
        TooltipHeaderRow(open)
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun RowScope.TooltipHeaderRow(open: MutableState<*>) {
    // The icon and title form one child, so the caller's SpaceBetween keeps them together at one
    // end and puts the close box at the other.
    RowReverse(verticalAlignment = Alignment.CenterVertically) {
        Ionicons("information-circle", size = 22.dp, color = Color.White)
        AppText("راهنما", fontSize = 16.sp, color = Color.White)
    }
    // Writing false relies on the flag being the Boolean state that Tooltip created.
    Box(Modifier.touchableOpacity(onClick = { (open as MutableState<Boolean>).value = false })) {
        MaterialIcons("close", size = 24.dp, color = Color.White)
    }
}

/**
 * [Tooltip] run again by its restart scope: the icon size arrives as its raw dp value, and bit 1
 * or 2 of [default] leaves the icon size or the modifier at its default.
 */
internal fun tooltipRecompose(
    message: String,
    iconSize: Float,
    modifier: Modifier,
    changed: Int,
    default: Int,
    composer: Composer,
    flags: Int,
) = invokeComposable(composer) {
    // Bit value 2 picks the 24 dp default icon size and bit value 4 the plain Modifier. So default
    // 6 uses both defaults, and default 2 keeps the given modifier with a 24 dp icon. With default
    // 0, both iconSize and modifier are used as passed: iconSize 30f becomes 30 dp.
    Tooltip(
        message,
        if (default and 2 == 0) iconSize.dp else 24.dp,
        if (default and 4 == 0) modifier else Modifier,
    )
}

/** The dimmed backdrop's layer body: its opacity, which the card shares. */
internal fun tooltipBackdropLayer(backdrop: Animatable<*, *>?, scope: GraphicsLayerScope?) {
    // Both arguments are asserted non-null and the value is cast to Float, so a null argument or a
    // non-Float backdrop throws.
    scope!!.alpha = backdrop!!.value as Float
}
