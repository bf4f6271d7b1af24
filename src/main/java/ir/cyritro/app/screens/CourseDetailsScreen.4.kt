package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.coursedetails.CoursePalette
import ir.cyritro.app.screens.coursedetails.courseIconColor
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.serialization.json.JsonObject

private val CardShape = RoundedCornerShape(22.dp)

@Composable
private fun RowScope.deleteSheetButtons(inProgress: Boolean, onCancel: () -> Unit, onDelete: () -> Unit) {
    // Both buttons use weight 1f, so they split the row's width equally.
    Box(
        Modifier
            .weight(1f)
            .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
            .background(Color(0xFFF8F9FA), RoundedCornerShape(15.dp))
            .touchableOpacity(enabled = !inProgress, onClick = onCancel)
            .absolutePadding(bottom = 16.dp, top = 16.dp),
        contentAlignment = Alignment.Center,
    ) { AppText("لغو", fontSize = 16.sp, color = Color(0xFF6C757D), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center) }

    Box(
        Modifier
            .weight(1f)
            .rnShadow(8.dp, RoundedCornerShape(15.dp), CoursePalette.error)
            .clip(RoundedCornerShape(15.dp))
            .touchableOpacity(enabled = !inProgress, onClick = onDelete),
        contentAlignment = Alignment.TopStart,
    ) {
        LinearGradient(
            colors = listOf(CoursePalette.error, Color(0xFFC0392B)),
            modifier = Modifier.fillMaxWidth(),
            start = Offset(0f, 0f), end = Offset(1f, 1f),
        ) {
            RowReverse(
                Modifier.fillMaxWidth().absolutePadding(left = 20.dp, right = 20.dp, top = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon and the label below switch on the same flag, so the busy state always
                // shows both together.
                MaterialIcons(if (inProgress) "hourglass-empty" else "delete-forever", size = 20.dp, tint = Color.White)
                Spacer(Modifier.width(10.dp))
                AppText(if (inProgress) "در حال حذف..." else "بله، حذف کن", fontSize = 16.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
            }
        }
    }
}

/** A detail card: lightly tinted background, light border and a 6dp accent stripe along the right edge. */
@Composable
private fun DetailCard(accentColor: Color, content: @Composable () -> Unit) {
    Box(
        Modifier
            .fillMaxWidth()
            .absolutePadding(5.dp, 0.dp, 5.dp, 0.dp)
            .padding(bottom = 14.dp)
            .clip(CardShape)
            .background(Color(0xFFF8FAFC).copy(alpha = 0.3f))
            .border(1.dp, Color(0xFFCBD5E1).copy(alpha = 0.4f), CardShape),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only this child sets the card's size. The overlay below takes its height from it.
        Box(Modifier.fillMaxWidth()) { content() }
        // Drawn after the content inside a matchParentSize overlay, so the stripe spans the card's
        // full height and paints over the content without adding to the card's measured size.
        Box(Modifier.matchParentSize()) {
            Box(
                Modifier
                    .align(AbsoluteAlignment.CenterRight)
                    .fillMaxHeight()
                    .width(6.dp)
                    .background(accentColor.copy(alpha = 0.3764706f), RectangleShape),
            )
        }
    }
}

@Composable
private fun ExtraInfo(info: JsonObject) {
    val accent = courseIconColor("info")
    val start = info.str("ShamsiStartDate"); val finish = info.str("ShamsiFinishDate")
    val regStart = info.str("ShamsiRegisterStartDate"); val regFinish = info.str("ShamsiRegisterFinishDate")
    val regActive = info["RegisterActive"].getBool()
    DetailCard(accent) {
        RowReverse(Modifier.fillMaxWidth().absolutePadding(14.dp, 14.dp, 14.dp, bottom = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            Tile(bg = accent.copy(alpha = 0.188f), size = 36.dp) { MaterialIcons("date-range", size = 20.dp, tint = accent) }
            Spacer(Modifier.width(10.dp))
            AppText("تقویم دوره", fontSize = 13.sp, color = CoursePalette.title, fontFamily = RNFonts.Yekan_Bakh_Bold)
        }
        Column(Modifier.fillMaxWidth().absolutePadding(left = 14.dp, right = 14.dp, bottom = 14.dp)) {
            InfoRow("زمان دوره", "$start — $finish", maxLines = 2)
            Row(Modifier.fillMaxWidth().absolutePadding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                // The fixed label width keeps the status dot and text at a set horizontal offset.
                AppText("ثبت‌نام دوره", fontSize = 11.sp, color = CoursePalette.hint, fontFamily = RNFonts.Yekan_Bakh, modifier = Modifier.width(86.dp))
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    // The dot colour and the label text both follow regActive and cannot disagree.
                    Box(Modifier.size(6.dp).background(if (regActive) CoursePalette.success else CoursePalette.error, CircleShape))
                    Spacer(Modifier.width(6.dp))
                    AppText(if (regActive) "فعال" else "غیرفعال", fontSize = 11.5.sp, color = CoursePalette.title, fontFamily = RNFonts.Yekan_Bakh_Bold)
                }
            }
            InfoRow("مهلت ثبت‌نام", "$regStart — $regFinish", maxLines = 2)
        }
    }
}
