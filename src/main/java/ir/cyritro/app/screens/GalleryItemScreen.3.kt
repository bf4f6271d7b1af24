package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity

/**
 * One red is shared by the icon circle, its shadow tint and the start of the confirm gradient, so
 * changing it recolours all three together.
 */
private val GalleryError = Color(0xFFE74C3C)

/**
 * Stateless: the caller drives both animations through backdropAlpha and sheetProgress, each
 * expected in 0..1. At sheetProgress 0 the sheet sits 300dp below its resting place; at 0.5 on a
 * density-2 screen it is shifted 300px (150dp).
 */
@Composable
private fun GalleryDeleteSheet(
    backdropAlpha: Float,
    sheetProgress: Float,
    deleting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // zIndex 22 keeps the backdrop and sheet drawn above siblings in the same parent that have a
    // lower zIndex.
    Box(Modifier.fillMaxSize().zIndex(22f)) {
        // Dimmed backdrop; tapping it dismisses the sheet
        Box(
            Modifier.fillMaxSize()
                .graphicsLayer { alpha = backdropAlpha }
                .background(Color.Black.copy(alpha = 0.5f))
                .touchableOpacity(activeOpacity = 1f, onPress = onDismiss)
        )
        // Sheet slides up from 300dp below as the progress goes to 1
        Column(
            Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer { translationY = density * 300f * (1f - sheetProgress) }
                .rnShadow(10.dp, RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 15.dp, bottom = 35.dp)
                .absolutePadding(left = 25.dp, right = 25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 2dp corner radius is half of the 4dp height, so the bar's ends are fully rounded.
            Box(
                Modifier.padding(bottom = 15.dp)
                    .size(40.dp, 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color(0xFFD1D5DB))
            )
            // Shadow is applied before clip for the same reason: a clip placed first would hide
            // the tinted shadow ring.
            Box(
                Modifier.padding(bottom = 20.dp)
                    .size(70.dp)
                    .rnShadow(8.dp, CircleShape, GalleryError)
                    .clip(CircleShape)
                    .background(GalleryError),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons("warning", 32.dp, Color.White)
            }
            AppText(
                "\u062a\u0623\u06cc\u06cc\u062f \u062d\u0630\u0641",
                modifier = Modifier.padding(bottom = 15.dp),
                size = 20.sp,
                color = Color(0xFF2C3E50),
                font = RNFonts.Yekan_Bakh_Bold,
                align = TextAlign.Center
            )
            // The embedded newline splits the message into two centred lines; lineHeight 24sp
            // gives 16sp text extra spacing between them.
            AppText(
                "\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u0627\u06cc\u0646 \u06af\u0627\u0644\u0631\u06cc \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f\u061f\n\u0627\u06cc\u0646 \u0639\u0645\u0644 \u0642\u0627\u0628\u0644 \u0628\u0627\u0632\u06af\u0634\u062a \u0646\u06cc\u0633\u062a.",
                modifier = Modifier.padding(bottom = 30.dp),
                size = 16.sp,
                color = Color(0xFF6C757D),
                font = RNFonts.Yekan_Bakh_Regular,
                align = TextAlign.Center,
                lineHeight = 24.sp
            )
            RowReverse(
                Modifier.fillMaxWidth().padding(top = 10.dp),
                Arrangement.spacedBy(15.dp, Alignment.CenterHorizontally)
            ) {
                // Buttons are disabled while the delete is running
                Box(
                    Modifier.weight(1f)
                        .clip(RoundedCornerShape(15.dp))
                        .background(Color(0xFFF8F9FA))
                        .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                        .touchableOpacity(enabled = !deleting, onPress = onDismiss)
                        .absolutePadding(top = 16.dp, bottom = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AppText(
                        "\u0644\u063a\u0648",
                        size = 16.sp,
                        color = Color(0xFF6C757D),
                        font = RNFonts.Yekan_Bakh_Bold,
                        align = TextAlign.Center
                    )
                }
                // The shadow modifier comes before clip so the shadow is drawn outside the rounded
                // clip instead of being cut off by it.
                Box(
                    Modifier.weight(1f)
                        .rnShadow(8.dp, RoundedCornerShape(15.dp), GalleryError)
                        .clip(RoundedCornerShape(15.dp))
                        .touchableOpacity(enabled = !deleting, onPress = onConfirm)
                ) {
                    LinearGradient(
                        colors = listOf(GalleryError, Color(0xFFC0392B)),
                        modifier = Modifier.fillMaxWidth(),
                        start = Offset(0.0F, 0.0F),
                        end = Offset(1.0F, 1.0F)
                    ) {
                        RowReverse(
                            Modifier.fillMaxWidth().absolutePadding(20.dp, 16.dp, 20.dp, 16.dp),
                            Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                            Alignment.CenterVertically
                        ) {
                            // The label switches while deleting; together with the disabled
                            // buttons this keeps onConfirm from being triggered again until the
                            // caller clears the flag.
                            AppText(
                                if (deleting) "\u062f\u0631 \u062d\u0627\u0644 \u062d\u0630\u0641..." else "\u062d\u0630\u0641",
                                size = 16.sp,
                                color = Color.White,
                                font = RNFonts.Yekan_Bakh_Bold,
                                align = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    }
}
