package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.rememberSafeAreaInsets
import ir.cyritro.app.ui.rnTiming
import kotlin.math.roundToInt
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private val Green1 = Color(0xFF10B981)
private val Green2 = Color(0xFF059669)

@Composable
private fun SubscriptionProgressBar(sub: ActiveSub) {
    // Remaining share of the subscription in percent; a zero total counts as full
    val percent = if (sub.totalDays == 0.0) Double.POSITIVE_INFINITY else sub.remainingDays / sub.totalDays * 100.0

    // Thresholds are inclusive, so exactly 20% is red and exactly 40% is amber. NaN fails both
    // comparisons and falls through to green.
    val colors = if (percent <= 20.0) {
        listOf(Color(0xFFEF4444), Color(0xFFDC2626))
    } else if (percent <= 40.0) {
        listOf(Color(0xFFF59E0B), Color(0xFFD97706))
    } else {
        listOf(Green1, Green2)
    }

    // Clamps the fill to 0..1: NaN and negative values give an empty bar, and the infinite
    // zero-total case gives a full one. For example, 9 of 30 days gives 30%, so 0.3 and amber.
    val target = if (percent.isNaN() || percent < 0.0) {
        0f
    } else if (percent >= 100.0) {
        1f
    } else {
        (percent / 100.0).toFloat()
    }

    val anim = remember { Animatable(0f) }

    // Restarts whenever the plan or the day counts change. animateTo continues from the current
    // value rather than from zero.
    LaunchedEffect(sub.subscriptionPlanId, sub.remainingDays, sub.totalDays) {
        anim.animateTo(target, rnTiming(1500))
    }

    val shape = RoundedCornerShape(4.dp)

    Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Box(
            Modifier.fillMaxWidth().padding(bottom = 12.dp).height(8.dp).clip(shape)
                .background(Color(1f, 1f, 1f, 0.3f, ColorSpaces.Srgb))
                .border(1.dp, Color(1f, 1f, 1f, 0.2f, ColorSpaces.Srgb), shape)
        ) {
            // AbsoluteAlignment ignores layout direction, so the fill always grows from the right
            // edge, even in a left-to-right layout.
            Box(
                Modifier.fillMaxHeight().fillMaxWidth(anim.value.coerceIn(0f, 1f))
                    .align(AbsoluteAlignment.CenterRight).clip(shape)
            ) {
                LinearGradient(colors, Modifier.fillMaxSize(), Offset(0f, 0f), Offset(1f, 0f))
            }
        }
    }
}

@Composable
fun SubscriptionSuccessDialog(show: Boolean, type: String, plan: SubPlan?, onDismiss: () -> Unit) {
    // Returning before any remember drops the animation state while hidden, so each new showing
    // replays the entrance.
    if (!show) return
    val isCancel = type == "cancel"

    val title = if (isCancel) "\u0644\u063a\u0648 \u0634\u062f" else "\u0645\u0648\u0641\u0642"
    val planName = plan?.title ?: ""
    val description = if (isCancel) "\u0627\u0634\u062a\u0631\u0627\u06a9 $planName \u0644\u063a\u0648 \u0634\u062f." else "\u067e\u0644\u0646 $planName \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f."

    // The sheet starts this many dp below its resting place. The offset lambda multiplies by
    // density to get pixels.
    val screenHeight = 300f
    val animDuration = 250
    val modalPaddingBottom = 20f

    val insets = rememberSafeAreaInsets()
    // Uses the larger of the bottom safe-area inset and 20 dp.
    val paddingBottom = if (insets.bottom > modalPaddingBottom.dp) insets.bottom else modalPaddingBottom.dp
    val density = LocalDensity.current.density

    val slide = remember { Animatable(screenHeight) }
    val fade = remember { Animatable(0f) }
    val scale = remember { Animatable(0f) }

    // Runs once per entry into composition. Fade, scale and slide run in parallel with the same
    // duration.
    LaunchedEffect(Unit) {
        coroutineScope {
            launch { fade.animateTo(1f, rnTiming(animDuration)) }
            launch { scale.animateTo(1f, rnTiming(animDuration)) }
            launch { slide.animateTo(0f, rnTiming(animDuration)) }
        }
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties()) {

    Box(Modifier.fillMaxSize()) {

    // overlay
    Box(Modifier.fillMaxSize().graphicsLayer { alpha = fade.value }.background(Color(0f, 0f, 0f, 0.5f, ColorSpaces.Srgb)).clickable(onClick = onDismiss))

    // sheet
    Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().offset { IntOffset(0, (slide.value * density).roundToInt()) }.graphicsLayer { alpha = fade.value }
        .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)).background(Color(1f, 1f, 1f, 0.35f, ColorSpaces.Srgb)).border(1.dp, Color(1f, 1f, 1f, 0.4f, ColorSpaces.Srgb), RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)).padding(start = 16.dp, top = 28.dp, end = 16.dp, bottom = paddingBottom),
        horizontalAlignment = Alignment.CenterHorizontally) {

        // Scaling happens in the graphics layer, so the title grows from zero without changing its
        // layout size.
        BasicText(title, Modifier.graphicsLayer { scaleX = scale.value; scaleY = scale.value }.padding(bottom = 6.dp), TextStyle(color = Green1, textAlign = TextAlign.Center))

        BasicText(description, style = TextStyle(textAlign = TextAlign.Center))
        Spacer(Modifier.height(8.dp))
    }
    }
    }
}
