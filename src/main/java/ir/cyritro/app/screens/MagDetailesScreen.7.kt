package ir.cyritro.app.screens

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.ui.AppCard
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.Icon
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.StarDisplay
import ir.cyritro.app.ui.pressable
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.toPersianDigits

private val MagDetailError = Color(0xFFE74C3C)
private val MagDetailInfo = Color(0xFF3498DB)
private val MagDetailGold = Color(0xFFFFD700)

@Composable
private fun MagPostActionsSheet(
    modifier: Modifier,
    isLocked: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Only the top corners are rounded. The same shape is reused for the shadow and the clip so
    // that their outlines match.
    val sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)

    Column(
        modifier = modifier
            .fillMaxWidth()
            // Swallow taps on the sheet so they don't reach what lies behind it
            .pressable(onClick = {})
            .rnShadow(radius = 10.dp, shape = sheetShape)
            .clip(sheetShape)
            .background(Color.White)
            .absolutePadding(left = 20.dp, right = 20.dp)
            .padding(top = 15.dp, bottom = 35.dp)
    ) {
        // The padding comes before size, so the 20dp gap sits outside the bar and the grey fill
        // covers only the 40×4dp bar.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .absolutePadding(bottom = 20.dp)
                .size(width = 40.dp, height = 4.dp)
                .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp)),
        )

        AppText(
            "عملیات پست",
            fontSize = 18.sp,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            color = Color(0xFF2C3E50),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .absolutePadding(bottom = 25.dp),
        )

        MagActionRow(
            icon = "edit",
            color = MagDetailInfo,
            title = "ویرایش پست",
            subtitle = "ویرایش عنوان و محتوای پست",
            enabled = true,
            onClick = onEdit,
        )

        // Delete is shown but disabled while the post is locked. Edit stays available either way.
        MagActionRow(
            icon = "delete",
            color = MagDetailError,
            title = "حذف پست",
            subtitle = "حذف کامل پست از سیستم",
            enabled = !isLocked,
            onClick = onDelete,
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(Color(0xFFF8F9FA))
                .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                .touchableOpacity(onClick = { onDismiss() })
                .absolutePadding(top = 15.dp, bottom = 15.dp),
            contentAlignment = Alignment.Center,
        ) {
            AppText(
                "لغو",
                fontSize = 16.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = Color(0xFF6C757D),
            )
        }
    }

}

@Composable
private fun MagDetailMessage(
    title: String,
    text: String,
    actionLabel: String,
    onAction: () -> Unit,
) {
    // The transparent full-size column centres the white card on the screen, with 20dp kept clear
    // on every side.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(Color.White)
                .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(20.dp))
                .padding(25.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText(
                title,
                fontSize = 18.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = MagDetailError,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 10.dp),
            )
            AppText(
                text,
                fontSize = 16.sp,
                fontFamily = RNFonts.Yekan_Bakh_Medium,
                color = Color(0xFF666666),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 20.dp),
            )
            Button(
                onClick = onAction,
                modifier = Modifier,
            ) { AppText(actionLabel, fontSize = 14.sp, fontFamily = RNFonts.Yekan_Bakh_Bold) }
        }
    }
}

@Composable
private fun MagActionRow(
    icon: String,
    color: Color,
    title: String,
    subtitle: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // A disabled row still takes the tap but drops it, and the 0.5 alpha dims the whole card, so
    // nothing passes through to what lies beneath.
    AppCard(
        onClick = { if (enabled) onClick() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .alpha(if (enabled) 1f else 0.5f),
        backgroundColor = if (enabled) Color(0xFFF9F9F9) else Color(0xFFEEEEEE),
        border = BorderStroke(1.dp, if (enabled) Color(0xFFEEEEEE) else Color(0xFFE0E0E0)),
        shape = RoundedCornerShape(15.dp),
    ) {
        RowReverse(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(color.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, color)
            }
            Column(
                modifier = Modifier.padding(start = 15.dp).weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End,
            ) {
                AppText(
                    title,
                    fontSize = 16.sp,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    color = Color(0xFF1A1A1A),
                    textAlign = TextAlign.Right,
                )
                AppText(
                    subtitle,
                    fontSize = 12.sp,
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                    color = Color(0xFF888888),
                    textAlign = TextAlign.Right,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(color),
                contentAlignment = Alignment.Center,
            ) {
                Icon("plus", Color.White, modifier = Modifier.size(12.dp))
            }
        }
    }
}

@Composable
private fun MagRatingRow(
    label: String,
    rating: Double,
    color: Color,
    interactive: Boolean,
    bgColor: Color,
    borderColor: Color,
    marginBottom: Dp,
    valueText: String = rating.jsToString().toPersianDigits(),
) {
    val rowShape = RoundedCornerShape(12.dp)
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .absolutePadding(bottom = marginBottom)
            .background(bgColor, rowShape)
            .border(1.dp, borderColor, rowShape)
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd,
        ) {
            AppText(
                label,
                fontSize = 14.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = Color(0xFF2C3E50),
                textAlign = TextAlign.Right,
                modifier = Modifier.absolutePadding(bottom = 4.dp),
            )
        }
        RowReverse(
            modifier = Modifier.absolutePadding(left = 15.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Stars are drawn out of 5 with no animation. interactive is passed straight through
            // from the caller.
            StarDisplay(
                rating = rating,
                maxStars = 5,
                size = 16.dp,
                color = MagDetailGold,
                emptyColor = Color(0xFFE0E0E0),
                interactive = interactive,
                animate = false,
            )
            AppText(
                valueText,
                fontSize = 14.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = color,
            )
        }
    }
}
