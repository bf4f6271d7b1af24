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

private val ManageError = Color(0xFFE74C3C)

/**
 * Bottom confirmation sheet. Only onPress and onDoDeleteItem leave it, and isProcessing disables
 * both buttons so a running action cannot be repeated or cancelled.
 */
@Composable
private fun ManageConfirmSheet(
    dialogOpacity: Float,
    dialogSlide: Float,
    dialogTitle: String,
    dialogDesc: String,
    dialogConfirm: String,
    isProcessing: Boolean,
    dialogIcon: String,
    onPress: () -> Unit,
    onDoDeleteItem: () -> Unit,
) {
    // zIndex 22 draws this overlay above sibling content with a lower zIndex.
    Box(modifier = Modifier.fillMaxSize().zIndex(22f)) {
        // Backdrop fades with dialogOpacity. A tap on it calls onPress, the same as the cancel
        // button. activeOpacity 1f keeps it from dimming on press.
        Box(
            modifier = Modifier.fillMaxSize()
                .graphicsLayer { alpha = dialogOpacity }
                .background(Color.Black.copy(alpha = 0.5f))
                .touchableOpacity(activeOpacity = 1f, onClick = onPress)
        )

        Column(
            modifier = Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer { translationY = this.density * 300f * (1f - dialogSlide) }
                .rnShadow(10.dp, RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 15.dp, bottom = 35.dp)
                .absolutePadding(left = 25.dp, right = 25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(modifier = Modifier
                .padding(bottom = 15.dp)
                .size(40.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0xFFD1D5DB))
            )
            Box(modifier = Modifier
                .padding(bottom = 20.dp)
                .size(70.dp).rnShadow(8.dp, CircleShape, ManageError).clip(CircleShape)
                .background(ManageError),
                contentAlignment = Alignment.Center
            ) {
                // The header icon is always "warning". dialogIcon is used only on the confirm
                // button.
                MaterialIcons("warning", size = 32.dp, color = Color.White)
            }
            AppText(text = dialogTitle, modifier = Modifier.padding(bottom = 15.dp),
                fontSize = 20.sp, fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color(0xFF2C3E50),
                textAlign = TextAlign.Center)
            AppText(text = dialogDesc, modifier = Modifier.padding(bottom = 25.dp),
                fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Regular,
                color = Color(0xFF6C757D), textAlign = TextAlign.Center, lineHeight = 24.sp)

            RowReverse(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(15.dp)
            ) {

                Box(modifier = Modifier.weight(1f)
                    .clip(RoundedCornerShape(15.dp)).background(Color(0xFFF8F9FA))
                    .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                    .touchableOpacity(enabled = !isProcessing, onClick = onPress)
                    .absolutePadding(top = 16.dp, bottom = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AppText(text = "\u0644\u063a\u0648", fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Bold,
                        color = Color(0xFF6C757D), textAlign = TextAlign.Center)
                }

                Box(modifier = Modifier.weight(1f)
                    .rnShadow(8.dp, RoundedCornerShape(15.dp), ManageError)
                    .clip(RoundedCornerShape(15.dp)).touchableOpacity(enabled = !isProcessing, onClick = onDoDeleteItem)) {
                    LinearGradient(
                        colors = listOf(ManageError, Color(0xFFC0392B)), modifier = Modifier.fillMaxWidth(),
                        start = Offset(0f, 0f), end = Offset(1f, 1f)
                    ) {
                        RowReverse(modifier = Modifier.fillMaxWidth().absolutePadding(12.dp, 16.dp, 12.dp, 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            MaterialIcons(dialogIcon, size = 18.dp, color = Color.White)
                            AppText(text = dialogConfirm, fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color.White)
                        }
                    }
                }
            }
        }
    }
}
