/*
 * AppUpdateModal draws a full-screen dimmed backdrop with a centered card asking the user to
 * update the app. When info.type is "required" it becomes blocking: back and backdrop taps do
 * nothing, the "later" button is dropped, and two red notices are added. On first appearance the
 * card slides up from 300 dp below center while fading in, with both animations run side by side
 * from one LaunchedEffect. The store button depends on the distribution flags in AppBuildConfig,
 * and the direct-download button always shows. UpdateButton is the shared button row, and
 * appUpdateGraphicsLayer repeats the card's layer transform against a given scope.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.platform.AppBuildConfig
import ir.cyritro.app.platform.PlatformBackHandler
import ir.cyritro.app.state.AppUpdateInfo
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Composable
fun AppUpdateModal(
    show: Boolean,
    info: AppUpdateInfo?,
    onDownload: (() -> Unit)? = null,
    onStore: (() -> Unit)? = null,
    onSchedule: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    // Returning before any remember means hiding the modal drops its animation state and cancels
    // its effect, so each new show starts the slide from 300 again.
    if (!show || info == null) return

    // Only the exact value "required" turns on blocking mode. Any other type value, including an
    // unknown one, gets the dismissable layout.
    val isRequired = info.type == "required"

    // Intercept the system back button
    PlatformBackHandler(enabled = true) {
        // The handler is enabled in both modes, but in required mode its body does nothing, so
        // back cannot close the modal. The modal never hides itself; onDismiss only tells the
        // caller, which owns show.
        if (!isRequired) onDismiss?.invoke()
    }

    // The start value is in dp units. The layer multiplies it by density, so on a 2.75 density
    // screen the card starts 825 px below its resting place.
    val slideAnim = remember { Animatable(300f) }
    val opacityAnim = remember { Animatable(0f) }

    // The Unit key runs this once per entry into composition. The two launches inside
    // coroutineScope run at once: a spring for the slide and rnTiming(200) for the opacity.
    LaunchedEffect(Unit) {
        coroutineScope {
            launch {
                slideAnim.animateTo(
                    targetValue = 0f,
                    animationSpec = rnSpring(100f, 8f)
                )
            }
            launch {
                opacityAnim.animateTo(
                    targetValue = 1f,
                    animationSpec = rnTiming(200)
                )
            }
        }
    }

    // The backdrop is darker in required mode (0.95 alpha against 0.7), and its press handler only
    // calls onDismiss when the update is optional.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (isRequired) Color.Black.copy(alpha = 0.95f) else Color.Black.copy(alpha = 0.7f)
            )
            .pressable { if (!isRequired) onDismiss?.invoke() }
            .padding(horizontal = 30.dp),
        contentAlignment = Alignment.Center
    ) {
        val modalShape = RoundedCornerShape(20.dp)

        Column(
            modifier = Modifier
                .widthIn(max = 380.dp)
                .fillMaxWidth()
                .graphicsLayer {
                    // The animated values are read inside the layer block, so each frame updates
                    // only the layer instead of recomposing. The layer comes before shadow,
                    // background and border, so all of them slide and fade together.
                    this.translationY = density * slideAnim.value
                    this.alpha = opacityAnim.value
                }
                .rnShadow(
                    elevation = if (isRequired) 25.dp else 15.dp,
                    shape = modalShape,
                )
                .background(Color.White, modalShape)
                .then(
                    if (isRequired) Modifier.border(3.dp, Color(0xffef4444), modalShape)
                    else Modifier
                )
                .padding(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Circular Icon Container
            Box(
                modifier = Modifier
                    .absolutePadding(bottom = 20.dp)
                    .size(80.dp)
                    .background(
                        if (isRequired) Color(0xfffee2e2) else Color(0xffe0f7fa),
                        CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons(
                    name = if (isRequired) "warning" else "system-update",
                    size = 48.dp,
                    tint = if (isRequired) Color(0xffef4444) else Color(0xff0891b2)
                )
            }

            // Title
            AppText(
                text = info.title,
                modifier = Modifier.absolutePadding(bottom = 12.dp),
                fontSize = if (isRequired) 22.sp else 20.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = if (isRequired) Color(0xffef4444) else Color(0xff1f2937),
                textAlign = TextAlign.Center
            )

            // Message
            AppText(
                text = info.message,
                modifier = Modifier.absolutePadding(bottom = 20.dp),
                fontSize = if (isRequired) 17.sp else 16.sp,
                fontFamily = if (isRequired) RNFonts.Yekan_Bakh_Bold else RNFonts.Yekan_Bakh_Regular,
                color = if (isRequired) Color(0xff374151) else Color(0xff6b7280),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )

            // Required update info box
            if (isRequired) {
                // This banner appears only for required updates and sits between the message and
                // the buttons. A second banner at the bottom of the card repeats the blocking
                // notice.
                RowReverse(
                    modifier = Modifier
                        .absolutePadding(bottom = 20.dp)
                        .background(Color(0xfffef2f2), RoundedCornerShape(10.dp))
                        .border(1.dp, Color(0xfffecaca), RoundedCornerShape(10.dp))
                        .padding(horizontal = 15.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    MaterialIcons(
                        name = "info",
                        size = 16.dp,
                        tint = Color(0xffe53935)
                    )
                    // weight(1f) gives the text the width left beside the 16 dp icon.
                    // absolutePadding keeps the 8 dp gap on the physical right side whatever the
                    // layout direction.
                    AppText(
                        text = "این نسخه قدیمی شده و امکان استفاده از اپ وجود ندارد",
                        modifier = Modifier.weight(1f).absolutePadding(right = 8.dp),
                        fontSize = 13.sp,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        color = Color(0xff7b1818)
                    )
                }
            }

            // Actions Container
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .absolutePadding(top = 20.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // isMyket is checked first, so if both flags were true only its button would show.
                // If neither is true, no store button appears. Both store buttons call the same
                // onStore, leaving the choice of store to the caller.
                val distribution = AppBuildConfig.INSTANCE.activeDistribution
                if (distribution.isMyket) {
                    UpdateButton(
                        icon = "shop",
                        iconColor = Color.White,
                        text = "بروزرسانی از مایکت",
                        textColor = Color.White,
                        backgroundColor = Color(0xff2563eb),
                        onClick = { onStore?.invoke() },
                    )
                } else if (distribution.isBazaar) {
                    UpdateButton(
                        icon = "shop",
                        iconColor = Color.White,
                        text = "بروزرسانی از کافه بازار",
                        textColor = Color.White,
                        backgroundColor = Color(0xff8fb937),
                        onClick = { onStore?.invoke() },
                    )
                }

                // Direct download is offered in both modes and after any store button. Like every
                // action here, it does nothing when its callback is null.
                UpdateButton(
                    icon = "download",
                    iconColor = Color.White,
                    text = "دانلود با لینک مستقیم",
                    textColor = Color.White,
                    backgroundColor = Color(0xff1e40af),
                    onClick = { onDownload?.invoke() },
                )

                // The postpone button calls onSchedule rather than onDismiss. The card stays up
                // until the caller sets show to false.
                if (!isRequired) {
                    UpdateButton(
                        icon = "schedule",
                        iconColor = Color(0xff6b7280),
                        text = "بعداً بروزرسانی می\u200cکنم",
                        textColor = Color(0xff6b7280),
                        backgroundColor = Color(0xfff3f4f6),
                        borderColor = Color(0xffd1d5db),
                        onClick = { onSchedule?.invoke() },
                    )
                }
            }

            // Blocking notice for required updates
            if (isRequired) {
                // This bottom notice uses Row where the upper banner uses RowReverse. Its text is
                // centered and takes the width left after the 18 dp icon.
                Row(
                    modifier = Modifier
                        .absolutePadding(top = 15.dp)
                        .background(Color(0xfffef2f2), RoundedCornerShape(10.dp))
                        .border(1.dp, Color(0xfffecaca), RoundedCornerShape(10.dp))
                        .padding(horizontal = 15.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    MaterialIcons(
                        name = "block",
                        size = 18.dp,
                        tint = Color(0xffef4444)
                    )
                    AppText(
                        text = "تا زمان بروزرسانی، امکان استفاده از اپ وجود ندارد",
                        modifier = Modifier.weight(1f).absolutePadding(right = 8.dp),
                        fontSize = 13.sp,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        color = Color(0xffef4444),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * UpdateButton is a full-width row with an icon and a label. Its optional borderColor is used by
 * the postpone button only.
 */
@Composable
private fun UpdateButton(
    icon: String,
    iconColor: Color,
    text: String,
    textColor: Color,
    backgroundColor: Color,
    onClick: () -> Unit,
    borderColor: Color? = null,
) {
    // The bottom padding comes before touchableOpacity, so the 12 dp gap between buttons is
    // neither clickable nor painted. heightIn comes before padding, so the 50 dp minimum includes
    // the 15 dp top and bottom padding: a 20 dp icon plus 30 dp of padding just reaches it.
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .absolutePadding(bottom = 12.dp)
            .touchableOpacity(onClick = onClick)
            .background(backgroundColor, RoundedCornerShape(12.dp))
            .then(
                if (borderColor != null) Modifier.border(1.dp, borderColor, RoundedCornerShape(12.dp))
                else Modifier
            )
            .heightIn(min = 50.dp)
            .padding(vertical = 15.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        MaterialIcons(name = icon, size = 20.dp, tint = iconColor)
        AppText(
            text = text,
            modifier = Modifier.absolutePadding(right = 8.dp),
            fontSize = 15.sp,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            color = textColor
        )
    }
}

/**
 * The card's layer with its two animations passed by hand: the slide in dp, drawn in pixels with
 * the layer's own density, and the opacity.
 */
internal fun appUpdateGraphicsLayer(
    slideAnim: Animatable<Float, AnimationVector1D>,
    opacityAnim: Animatable<Float, AnimationVector1D>,
    scope: GraphicsLayerScope,
): Any {
    // This repeats the inline card layer. The scope's own density turns the dp offset into pixels,
    // and opacity passes straight to alpha.
    scope.translationY = scope.density * slideAnim.value
    scope.alpha = opacityAnim.value
    return Unit
}
