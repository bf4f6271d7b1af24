package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.serialization.json.JsonObject

/**
 * Square image tile with a delete button; tapping the image calls onClick.
 */
@Composable
private fun ManageImageCard(item: JsonObject, isUploading: Boolean, onClick: () -> Unit, onDelete: () -> Unit) {
    val shape = RoundedCornerShape(15.dp)
    // 0.48 of the row width lets two cards share a row with a small gap. The shadow comes before
    // clip so the clip cannot cut it off.
    Box(Modifier.fillMaxWidth(0.48f).padding(bottom = 15.dp).rnShadow(3.dp, shape).clip(shape).background(Color.White)) {
        Box(Modifier.fillMaxWidth().aspectRatio(1f).touchableOpacity(opacity = 0.8f, onClick = onClick)) {
            NetworkImage(item.str("ImageURL"), Modifier.fillMaxSize())
            // Drawn after the image so the dim overlay and spinner cover it while uploading.
            if (isUploading) Box(Modifier.fillMaxSize().background(Color.Black.copy(0.6f)), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = Color.White) }
        }
        // AbsoluteAlignment keeps the button top-left even in right-to-left layouts. Declared
        // after the image box so it draws on top, and it ignores taps while the upload runs.
        Box(Modifier.align(AbsoluteAlignment.TopLeft).offset(8.dp, 8.dp).size(36.dp).rnShadow(5.dp, CircleShape).clip(CircleShape).touchableOpacity(enabled = !isUploading, onClick = onDelete)) {
            LinearGradient(listOf(Color(0xFFE74C3C), Color(0xFFC0392B)), Modifier.fillMaxSize(), shape = CircleShape) { MaterialIcons("delete", 20.dp, Color.White) }
        }
    }
}

@Composable
private fun ManagePickerOption(
    modifier: Modifier,
    iconName: String,
    color: Color,
    label: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(20.dp)
    // Padding comes after touchableOpacity, so the padded area is also tappable.
    Column(
        modifier
            .clip(shape)
            .background(Color(0xFFF9FAFB))
            .border(1.dp, Color(0xFFE5E7EB), shape)
            .touchableOpacity(opacity = 0.8f, onClick = onClick)
            .absolutePadding(15.dp, 25.dp, 15.dp, 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The shadow is applied before the circle clip, as on the cards.
        Box(
            Modifier
                .size(70.dp)
                .rnShadow(4.dp, CircleShape)
                .clip(CircleShape)
                .background(color),
            contentAlignment = Alignment.Center,
        ) { MaterialIcons(iconName, 32.dp, Color.White) }
        AppText(label, Modifier.padding(top = 12.dp, bottom = 4.dp), 16.sp, color = Color(0xFF1F2937), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
        AppText(subtitle, fontSize = 12.sp, color = Color(0xFF6B7280), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, lineHeight = 16.sp)
    }
}
