package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity

@Composable
private fun GalleryActionSheet(alpha: Float, progress: Float, onClose: () -> Unit, onDelete: () -> Unit) {
    // A zIndex of 21 draws this overlay above siblings with a lower zIndex. The alpha fades only
    // the backdrop, and progress moves only the sheet.
    Box(modifier = Modifier.fillMaxSize().zIndex(21f)) {
        // Dimmed backdrop; tapping it closes the sheet
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { this.alpha = alpha }
                .background(Color.Black.copy(alpha = 0.5f))
                .touchableOpacity(activeOpacity = 1f, onClick = onClose)
        )
        // The sheet slides up from the bottom as progress goes from 0 to 1
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer {
                    // The offset is in pixels, so it is scaled by density to be 300dp. At progress
                    // 0 on a density of 2 the sheet sits 600px below its resting place, and at 1
                    // it rests at 0. Because graphicsLayer moves only the drawing, the layout is
                    // the same at any progress.
                    translationY = density * 300f * (1f - progress)
                }
                .rnShadow(10.dp, RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 15.dp, bottom = 35.dp)
                .absolutePadding(left = 20.dp, right = 20.dp)
        ) {
            // This handle is only drawn, with no drag gesture attached.
            Box(modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 15.dp).size(40.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0xFFD1D5DB)))
            AppText("عملیات گالری", fontSize = 18.sp, fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color(0xFF2C3E50), modifier = Modifier.fillMaxWidth().padding(bottom = 25.dp), align = TextAlign.Center)

            // Padding comes after touchableOpacity, so the tap area covers the padded space as
            // well as the icon.
            RowReverse(
                modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp).clip(RoundedCornerShape(15.dp)).background(Color(0xFFF8F9FA)).border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp)).touchableOpacity(onClick = onDelete).absolutePadding(10.dp, 15.dp, 10.dp, 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.DeleteOutline, contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Red)
            }

            // Cancel calls the same onClose as a backdrop tap.
            Box(modifier = Modifier.fillMaxWidth().padding(top = 10.dp).clip(RoundedCornerShape(15.dp)).background(Color(0xFFF8F9FA)).border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp)).touchableOpacity(onClick = onClose).absolutePadding(top = 15.dp, bottom = 15.dp), contentAlignment = Alignment.Center) {
                AppText("لغو", fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color(0xFF6C757D), align = TextAlign.Center)
            }
        }
    }
}
