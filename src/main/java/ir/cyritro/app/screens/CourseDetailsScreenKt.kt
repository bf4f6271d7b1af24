package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.Box
import ir.cyritro.app.ui.LoadImage
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.touchableOpacity
import kotlin.Unit

private val CardShape = RoundedCornerShape(22.dp)

// Only the top corners are rounded.
private val SheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)

/**
 * Tappable card with a tinted icon tile, a title and a subtitle. label is used as the image path.
 */
@Composable
private fun ActionRow(
    tint: Color,
    label: String,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    // Modifier order matters. The 10dp bottom padding comes before border and background, so it
    // spaces stacked rows apart and is neither drawn nor tappable. absolutePadding comes last as
    // inner padding, fixed to left and right regardless of layout direction.
    RowReverse(
        style = Modifier
            .fillMaxWidth()
            .padding(0.dp, 0.dp, 0.dp, 10.dp)
            .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
            .background(Color(0xFFF8F9FA), RoundedCornerShape(15.dp))
            .touchableOpacity(onPress = { onClick() })
            .absolutePadding(10.dp, 15.dp, 10.dp, 15.dp),
        alignItems = Alignment.CenterVertically
    ) {
        Box(
            style = Modifier
                .size(38.dp)
                .background(tint, RoundedCornerShape(12.dp)),
            alignItems = Alignment.Center,
            justifyContent = Alignment.Center
        ) {
            LoadImage(
                imagePath = label,
                contentDescription = "icon",
                style = Modifier.size(17.dp)
            )
        }
        Spacer(Modifier.width(11.dp))
        // The weight gives the text whatever width remains after the 38dp tile and 11dp gap, so
        // long text wraps instead of squeezing the tile.
        Box(Modifier.weight(1f)) {
            Column {
                AppText(
                    title,
                    style = Modifier,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )
                AppText(
                    subtitle,
                    style = Modifier.padding(0.dp, 5.dp, 0.dp, 0.dp),
                    fontSize = 11.sp,
                    color = Color(0xFF6B7280),
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}
