package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.coursedetails.CoursePalette
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.pressable
import ir.cyritro.app.ui.rnShadow

/**
 * Only the top corners are rounded because the sheet is anchored to the bottom edge.
 */
private val SheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)

// Delete confirmation
@Composable
private fun DeleteSheet(anim: Float, overlayAnim: Float, deleting: Boolean, onCancel: () -> Unit, onDelete: () -> Unit) {
    // anim is in dp and translationY takes pixels, so it is scaled by density. For example, anim =
    // 300 at density 2.75 moves the sheet 825 px down, and anim = 0 leaves it in place.
    val density = LocalDensity.current
    // The high zIndex keeps the overlay and sheet drawn above siblings in the same parent.
    Box(Modifier.fillMaxSize().zIndex(2100f), contentAlignment = Alignment.TopStart) {
        // The scrim fades through overlayAnim separately from the sheet's slide. Its effective
        // opacity is 0.5 × overlayAnim, and a tap on it cancels.
        Box(Modifier.fillMaxSize()
            .graphicsLayer { alpha = overlayAnim }
            .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
            .pressable(onClick = onCancel))
        // The sheet itself; taps on it are swallowed so they don't reach the overlay
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth()
            .graphicsLayer { translationY = anim * density.density }
            .rnShadow(10.dp, SheetShape, Color.Black)
            .background(Color.White, SheetShape)
            .pressable(onClick = {})
            .padding(top = 15.dp, bottom = 35.dp)
            .absolutePadding(left = 25.dp, right = 25.dp)
        ) {
            Box(Modifier.align(Alignment.CenterHorizontally).padding(bottom = 20.dp).width(40.dp).height(4.dp).background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp)))
            Column(Modifier.fillMaxWidth().padding(bottom = 30.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    Modifier.padding(bottom = 20.dp).size(70.dp).rnShadow(8.dp, CircleShape, CoursePalette.Error).background(CoursePalette.Error, CircleShape),
                    contentAlignment = Alignment.Center,
                ) { MaterialIcons("warning", 32.dp, Color.White) }
                AppText("تأیید حذف", Modifier.padding(bottom = 15.dp), 20.sp, Color(0xFF2C3E50), RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
                AppText("آیا از حذف این دوره اطمینان دارید؟\nاین عمل قابل بازگشت نیست و تمام اطلاعات دوره حذف خواهد شد.", fontSize = 16.sp, color = Color(0xFF6C757D), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, lineHeight = 24.sp)
            }
            // Equal weights split the remaining width evenly after the 15 dp gap.
            RowReverse(Modifier.fillMaxWidth().padding(top = 10.dp), arrangement = Arrangement.spacedBy(15.dp, Alignment.CenterHorizontally)) {
                // Taps are ignored while deleting, so a second delete can't start mid-operation.
                DialogButton("بله، حذف کن", Color.White, CoursePalette.Error, { if (!deleting) onDelete() }, Modifier.weight(1f))
                DialogButton("لغو", Color(0xFF757575), Color.Transparent, { if (!deleting) onCancel() }, Modifier.weight(1f))
            }
        }
    }
}
