package ir.cyritro.app.ui

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons

// Confirm button content: a spinner while deleting, otherwise the delete icon and label.
@Composable
private fun RowScope.SubInfoDeleteButtonContent(isDeleting: Boolean) {
    if (isDeleting) {
        // The spinner matches the 20 dp icon it replaces.
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        MaterialIcons("delete", 20.dp, Color.White)
        AppText("بله، حذف شود", fontSize = 16.sp, color = Color(0xFFFFFFFF), fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

@Composable
private fun SubInfoDetailRow(icon: String, iconColor: Color, bgColor: Color, label: String, value: String, valueColor: Color = SubInfoColors.dark) {
    // The grey card is drawn after the outer padding, so the 12 dp bottom gap stays outside the
    // card while the 15 dp padding sits inside it.
    RowReverse(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp).background(Color(0xFFF8F9FA), RoundedCornerShape(15.dp)).padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
        // absolutePadding keeps the 12 dp gap on the left side of the icon even when the layout
        // direction is right-to-left.
        Box(
            modifier = Modifier.absolutePadding(left = 12.dp).size(40.dp).background(bgColor, CircleShape),
            contentAlignment = Alignment.Center
        ) { MaterialIcons(icon, 20.dp, iconColor) }
        
        // Weight gives the text column all the width left after the icon and its gap.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            AppText(label, Modifier.fillMaxWidth().padding(bottom = 4.dp), 12.sp, SubInfoColors.medium, RNFonts.Yekan_Bakh_Regular)
            AppText(value, Modifier.fillMaxWidth(), 15.sp, valueColor, RNFonts.Yekan_Bakh_Bold)
        }
    }
}

@Composable
private fun SubInfoSkeletonLoader(modifier: Modifier, height: Dp, radius: Dp = 8.dp) {
    val skTransition = rememberInfiniteTransition()
    val fromColor = Color(0xFFE0E0E0)
    val toColor = Color(0xFFF0F0F0)
    // Reverse mode fades gray back and forth, 1000 ms each way, for a 2000 ms pulse with no jump
    // back to the start color.
    val skColor by skTransition.animateColor(
        initialValue = fromColor, targetValue = toColor,
        animationSpec = infiniteRepeatable(tween(1000, easing = RNTimingEasing), RepeatMode.Reverse),
        label = "ColorAnimation"
    )
    // The color is read inside the draw lambda, so each animation frame only redraws the box and
    // does not recompose it.
    Box(modifier = modifier.height(height).drawBehind { drawRoundRect(skColor, cornerRadius = CornerRadius(radius.toPx(), radius.toPx())) })
}
