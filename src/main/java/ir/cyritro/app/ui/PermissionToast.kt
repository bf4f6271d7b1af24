/*
 * Shows a modal permission notice as a full-screen Compose dialog whose dimmed backdrop fades in
 * while a rounded card scales up from 0.8 to full size. The card shows a lock icon, a fixed title,
 * the caller's message and two buttons. The left button and a tap on the backdrop both call
 * onDismiss, the right button calls onConfirm, and the dialog's own dismiss request also goes to
 * onDismiss. None of these paths changes visible, so the caller must set it to false to hide the
 * dialog. The two functions at the end hold the same alpha and scale layer bodies as standalone
 * functions that take the animatable and the layer scope.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.cyritro.app.components.icons.MaterialIcons
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Composable
fun PermissionToast(
    visible: Boolean,
    message: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val fadeAnim = remember { Animatable(0f) }
    val scaleAnim = remember { Animatable(0.8f) }

    // Keyed on visible, so each change cancels any running animation and restarts this block with
    // the new value.
    LaunchedEffect(visible) {
        if (visible) {
            coroutineScope {
                // The fade and the scale run as two concurrent children, and coroutineScope
                // returns only after both finish. Each starts from the animatable's current value,
                // so a quick hide and show begins from the snapped state.
                launch { fadeAnim.animateTo(1f, rnTiming(300)) }
                launch { 
                    scaleAnim.animateTo(
                        1f, 
                        rnSpring(100f, 8f)
                    )
                }
            }
        } else {
            // Snapping rather than animating resets the values at once, because the dialog leaves
            // composition on the next line and a hide animation could not be seen.
            fadeAnim.snapTo(0f)
            scaleAnim.snapTo(0.8f)
        }
    }

    // This return comes after the LaunchedEffect so that the effect stays in composition and the
    // reset branch still runs when visible turns false.
    if (!visible) return

    // With usePlatformDefaultWidth off, the dialog content is not held to the platform's default
    // dialog width, so the backdrop can span the window. Back presses reach onDismiss through
    // onDismissRequest.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The layer alpha multiplies the whole subtree, card included. For example, at fade 0.5
        // the 0x99 backdrop (153/255, about 60% black) draws at about 30%.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = fadeAnim.value }
                .background(Color(0x99000000)),
            contentAlignment = Alignment.TopStart
        ) {
            // This full-size layer is the tap target that dismisses. Its 20dp horizontal padding
            // keeps the card off the screen edges.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pressable { onDismiss() }
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .widthIn(max = 340.dp)
                        .graphicsLayer {
                            // The scale is read inside the layer block, so each animation frame
                            // updates only the layer properties and does not recompose the card's
                            // content.
                            scaleX = scaleAnim.value
                            scaleY = scaleAnim.value
                        }
                        .rnShadow(10.dp, RoundedCornerShape(25.dp), Color.Black)
                        .clip(RoundedCornerShape(25.dp))
                        .pressable { /* Stop propagation */ }
                ) {
                    LinearGradient(
                        listOf(Color(0xFFFF6B6B), Color(0xFFFF5252)),
                        Modifier.fillMaxWidth(),
                        Offset(0f, 0f),
                        Offset(1f, 1f)
                    ) {
                        // The 25dp padding sits inside the gradient, so the gradient reaches the
                        // card's clipped rounded edges.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(25.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Header
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 20.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // A 60dp circle filled with 0x33 white (about 20% opacity) sits
                                // behind the icon and sets off the lock from the red gradient.
                                Box(
                                    modifier = Modifier
                                        .padding(bottom = 12.dp)
                                        .size(60.dp)
                                        .background(Color(0x33FFFFFF), CircleShape),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The icon is drawn at 32 in white, which leaves a margin
                                    // inside the 60dp circle.
                                    MaterialIcons(
                                        "lock",
                                        32f,
                                        Color.White
                                    )
                                }
                                AppText(
                                    text = "دسترسی محدود",
                                    fontSize = 22.sp,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    textAlign = TextAlign.Center,
                                    color = Color.White
                                )
                            }

                            // Message
                            AppText(
                                text = message,
                                fontSize = 16.sp,
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                lineHeight = 26.sp,
                                fontFamily = RNFonts.Yekan_Bakh_Regular,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 25.dp)
                                    .padding(horizontal = 5.dp)
                            )

                            // Footer
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(IntrinsicSize.Min),
                                horizontalArrangement = Arrangement.spacedBy(15.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Cancel Button
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                        .touchableOpacity { onDismiss() }
                                        .background(Color(0x33FFFFFF), RoundedCornerShape(25.dp))
                                        .border(1.dp, Color(0x4DFFFFFF), RoundedCornerShape(25.dp))
                                        .padding(vertical = 14.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Both buttons use fillMaxHeight inside a Row measured at
                                    // IntrinsicSize.Min, so they take the taller button's
                                    // intrinsic height and stay equal if one label wraps.
                                    AppText(
                                        text = "انصراف",
                                        fontSize = 16.sp,
                                        color = Color.White,
                                        fontFamily = RNFonts.Yekan_Bakh_Regular
                                    )
                                }

                                // Confirm Button
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                        .touchableOpacity { onConfirm() }
                                        .rnShadow(5.dp, RoundedCornerShape(25.dp), Color(0xFF4CAF50))
                                        .clip(RoundedCornerShape(25.dp)),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The clip on the enclosing Box bounds this gradient to the
                                    // 25dp rounded shape, and fillMaxSize makes the gradient cover
                                    // the full button height set by the Row.
                                    LinearGradient(
                                        listOf(Color(0xFF4CAF50), Color(0xFF2E7D32)),
                                        Modifier.fillMaxSize(),
                                        Offset(0f, 0f),
                                        Offset(1f, 0f)
                                    ) {
                                        AppText(
                                            text = "باشه",
                                            fontSize = 16.sp,
                                            color = Color.White,
                                            textAlign = TextAlign.Start,
                                            fontFamily = RNFonts.Yekan_Bakh_Regular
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
}

/** The backdrop's layer body: its opacity, which fades the card with it. */
internal fun permissionToastFadeLayer(fade: Animatable<*, *>?, scope: GraphicsLayerScope?) {
    // Both arguments are forced non-null, so a null scope or animatable throws
    // NullPointerException, and a value that is not a Float throws ClassCastException.
    scope!!.alpha = fade!!.value as Float
}

/** The card's layer body: its scale, the same on both axes. */
internal fun permissionToastScaleLayer(scale: Animatable<*, *>?, scope: GraphicsLayerScope?) {
    // This has the same non-null and Float requirements as the fade layer. Writing one value to
    // both axes keeps the card's proportions, so 0.8 shrinks a 340dp-wide card to 272dp in both
    // width and scaled height.
    scope!!.scaleX = scale!!.value as Float
    // Reusing the checked scope and scale keeps scaleY equal to scaleX for the same frame.
    scope.scaleY = scale.value as Float
}
