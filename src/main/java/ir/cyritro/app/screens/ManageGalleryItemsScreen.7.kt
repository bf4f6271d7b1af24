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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.touchableOpacity

// Bottom sheet that lets the user choose between the gallery and the camera.
// Tapping the dimmed backdrop or the cancel button dismisses it.
@Composable
private fun ManagePickerSheet(
    sheetTranslate: Dp,
    sheetOpacity: Float,
    bottomInset: Dp,
    onDismiss: () -> Unit,
    onGallery: () -> Unit,
    onCamera: () -> Unit,
) {
    // zIndex 20 draws the backdrop above sibling screen content. activeOpacity 1.0 keeps the
    // backdrop from fading while pressed, and any tap on it calls onDismiss.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(20f)
            .background(Color.Black.copy(alpha = 0.6f))
            .touchableOpacity(activeOpacity = 1.0f, onClick = onDismiss),
        contentAlignment = Alignment.TopStart
    ) {
        // clip comes before background so the white fill gets the 25dp top corners. The paddings
        // come after it, so they sit inside the white area.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer {
                    // Positive sheetTranslate pushes the sheet down, so a value equal to its
                    // height hides it. Changing it here only shifts the drawn layer and does not
                    // redo layout.
                    translationY = sheetTranslate.toPx()
                    alpha = sheetOpacity
                }
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 12.dp)
                .absolutePadding(left = 20.dp, right = 20.dp)
                .padding(bottom = 20.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 25.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .padding(bottom = 15.dp)
                        .size(40.dp, 4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color(0xFFD1D5DB))
                )
                AppText("انتخاب روش", fontSize = 20.sp, color = Color(0xFF1F2937), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
            }

            Row(
                modifier = Modifier.fillMaxWidth().absolutePadding(left = 10.dp, right = 10.dp).padding(bottom = 25.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                // With equal weights, the two options split the width left after the 15dp gap.
                ManagePickerOption(Modifier.weight(1f), "photo-library", Color(0xFF6366F1), "گالری", "انتخاب از تصاویر موجود", onGallery)
                ManagePickerOption(Modifier.weight(1f), "camera-alt", Color(0xFF10B981), "دوربین", "گرفتن عکس جدید", onCamera)
            }

            // touchableOpacity is placed before the 16dp vertical padding, so that padding is part
            // of the tap area. The 5dp side padding is outside it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .absolutePadding(left = 5.dp, right = 5.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(Color(0xFFFEE2E2))
                    .border(1.dp, Color(0xFFFECACA), RoundedCornerShape(15.dp))
                    .touchableOpacity(onClick = onDismiss)
                    .absolutePadding(top = 16.dp, bottom = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                AppText("لغو", fontSize = 16.sp, color = Color(0xFFDC2626), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
            }

            // This white spacer of bottomInset height keeps the buttons above the bottom inset
            // while the sheet's background still reaches the screen edge.
            Box(modifier = Modifier.fillMaxWidth().height(bottomInset).background(Color.White))
        }
    }
}
