package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity

// A tappable tile with a round colored icon, a title and a subtitle.
@Composable
private fun GalleryPickerOption(
    modifier: Modifier,
    iconName: String,
    circleColor: Color,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(20.dp)
    // Clipping before touchableOpacity keeps the press area to the rounded tile. The last padding
    // sits inside the tappable area, so the whole tile responds. absolutePadding takes left, top,
    // right, bottom and ignores right-to-left layout.
    Column(
        modifier = modifier
            .clip(shape)
            .background(Color(0xFFF9FAFB))
            .border(1.dp, Color(0xFFE5E7EB), shape)
            .touchableOpacity(activeOpacity = 0.8f, onClick = onClick)
            .absolutePadding(15.dp, 25.dp, 15.dp, 25.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // rnShadow comes before clip so the clip does not cut off the circle's shadow.
        Box(
            modifier = Modifier
                .size(70.dp)
                .rnShadow(elevation = 4.dp, shape = CircleShape)
                .clip(CircleShape)
                .background(circleColor),
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons(name = iconName, size = 32.dp, color = Color.White)
        }

        AppText(
            text = title,
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
            fontSize = 16.sp,
            color = Color(0xFF1F2937),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        AppText(
            text = subtitle,
            fontSize = 12.sp,
            color = Color(0xFF6B7280),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        )
    }
}

// Bottom sheet over a dimmed backdrop for choosing between gallery and camera;
// tapping the backdrop or the cancel button closes it.
@Composable
private fun GalleryPickerSheet(
    bottomSpace: Dp,
    onClose: () -> Unit,
    onGallery: () -> Unit,
    onCamera: () -> Unit,
) {
    // Full-screen scrim drawn above its siblings by zIndex 20. activeOpacity 1f keeps the backdrop
    // from fading while pressed, and a tap on it calls onClose.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(20f)
            .background(Color.Black.copy(alpha = 0.6f))
            .touchableOpacity(activeOpacity = 1f, onClick = onClose),
        contentAlignment = Alignment.TopStart,
    ) {
        // Clip and background come before the paddings, so the 12dp top, 20dp side and 20dp bottom
        // padding fall inside the white rounded area.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(1f)
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 12.dp)
                .absolutePadding(20.dp, 0.dp, 20.dp, 0.dp)
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            GallerySheetHandle(title = "انتخاب روش")

            // Both options take weight 1f, so they split the row width equally after the 15dp gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .absolutePadding(10.dp, 0.dp, 10.dp, 0.dp)
                    .padding(bottom = 25.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalAlignment = Alignment.Top,
            ) {
                GalleryPickerOption(
                    modifier = Modifier.weight(1f),
                    iconName = "photo-library",
                    circleColor = Color(0xFF6366F1),
                    title = "گالری",
                    subtitle = "انتخاب از تصاویر موجود",
                    onClick = onGallery,
                )
                GalleryPickerOption(
                    modifier = Modifier.weight(1f),
                    iconName = "camera-alt",
                    circleColor = Color(0xFF10B981),
                    title = "دوربین",
                    subtitle = "گرفتن عکس جدید",
                    onClick = onCamera,
                )
            }

            // The top padding lies outside the clipped background and works as a margin. The final
            // 16dp vertical padding sets the button's height around the label.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .absolutePadding(5.dp, 0.dp, 5.dp, 0.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(Color(0xFFFEE2E2))
                    .border(1.dp, Color(0xFFFECACA), RoundedCornerShape(15.dp))
                    .touchableOpacity(onClick = onClose)
                    .absolutePadding(0.dp, 16.dp, 0.dp, 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                AppText(
                    text = "لغو",
                    fontSize = 16.sp,
                    color = Color(0xFFDC2626),
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                )
            }

            // White filler of bottomSpace height that extends the sheet downward. With 0.dp it
            // takes no space.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomSpace)
                    .background(Color.White)
            )
        }
    }
}
