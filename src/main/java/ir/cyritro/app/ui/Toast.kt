/*
 * Shows a temporary coloured banner at the top of its parent while visible is true. A
 * LaunchedEffect keyed on visible slides and fades the banner in, waits duration milliseconds,
 * then runs the exit animation and calls onHide. The close button starts the same exit on the
 * composable's own scope. Two remembered Animatables keep the offset and alpha across
 * recompositions.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun Toast(
    visible: Boolean,
    message: String,
    type: String = "info",
    duration: Long = 3000L,
    onHide: () -> Unit,
) {
    // Offset in dp, converted to pixels at draw time. The starting value of -100 places the banner
    // above its resting spot.
    val translateY = remember { Animatable(-100f) }
    val opacity = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // The exit path calls the newest onHide, even when a timer that began earlier runs it.
    val currentOnHide by rememberUpdatedState(onHide)

    // Slides the toast out and fades it, then reports it hidden with the latest callback.
    suspend fun hideToast() {
        // Both exit animations must finish before onHide fires, so the caller only changes visible
        // after the fade is done.
        coroutineScope {
            launch { translateY.animateTo(-100f, rnTiming(300)) }
            launch { opacity.animateTo(0f, rnTiming(300)) }
        }
        currentOnHide()
    }

    // A change of visible cancels any running timer and animations, then restarts them.
    LaunchedEffect(visible) {
        if (visible) {
            // The entrance animation runs alongside the display timer.
            launch {
                coroutineScope {
                    launch { translateY.animateTo(0f, rnTiming(300)) }
                    launch { opacity.animateTo(1f, rnTiming(300)) }
                }
            }
            // The wait starts together with the entrance animation, not after it. With the default
            // of 3000 ms, the exit begins about 3000 ms after the banner appears, and onHide fires
            // at about 3300 ms.
            delay(duration)
            hideToast()
        }
    }

    // This return comes after the effect is registered, so the effect exists in both states. While
    // hidden, the Animatables keep their last values.
    if (!visible) return

    // Any type other than the three listed uses the info colour and icon.
    val (bgColor, iconName) = when (type) {
        "success" -> CyritroColors.success to "check-circle"
        "error" -> CyritroColors.danger to "error"
        "warning" -> CyritroColors.warning to "warning"
        else -> CyritroColors.info to "info"
    }
    val density = LocalDensity.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(9999f),
        contentAlignment = Alignment.TopStart,
    ) {
        RowReverse(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .absolutePadding(left = 20.dp, right = 20.dp, top = 50.dp)
                .fillMaxWidth()
                .graphicsLayer {
                    // At a density of 2.75, the starting value of -100 becomes -275 px.
                    translationY = translateY.value * density.density
                    alpha = opacity.value
                }
                .rnShadow(8.dp, RoundedCornerShape(12.dp), Color.Black)
                .background(bgColor, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MaterialIcons(name = iconName, size = 24.dp, color = Color.White, modifier = Modifier.absolutePadding(left = 12.dp))
            AppText(
                text = message,
                fontSize = 14.sp,
                color = Color.White,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Right,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Box(
                modifier = Modifier
                    .absolutePadding(right = 8.dp)
                    .touchableOpacity(onClick = {
                        scope.launch { hideToast() }
                    })
                    .padding(4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The close button launches a new exit animation without cancelling the pending
                // timer.
                MaterialIcons(name = "close" , size = 20.dp, color = Color.White)
            }
        }
    }
}
