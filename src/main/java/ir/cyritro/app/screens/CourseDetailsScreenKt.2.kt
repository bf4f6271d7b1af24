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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.coursedetails.CoursePalette
import ir.cyritro.app.screens.coursedetails.courseIconColor
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.pressable
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity

/**
 * Only the top corners are rounded because the sheet is aligned to the bottom edge.
 */
private val SheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)

@Composable
private fun DetailCard(color: Color, content: @Composable (() -> Unit)) {
    val shape = RoundedCornerShape(15.dp)
    Column(
        Modifier
            .fillMaxWidth()
            .border(1.dp, color.copy(alpha = 0.3f), shape)
            .background(Color.White, shape)
            .padding(15.dp)
    ) {
        content()
    }
}

@Composable
private fun ActionSheet(onDismiss: () -> Unit, onEdit: () -> Unit, onStudents: () -> Unit) {
    // The high zIndex and fillMaxSize let this overlay draw above sibling content and cover the
    // whole parent, so the backdrop catches every tap outside the sheet.
    Box(Modifier.fillMaxSize().zIndex(2000f)) {
        // Dimmed backdrop; tapping it closes the sheet
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .pressable { onDismiss() }
        )
        // The padding comes after the background and the tap handler, so the padded area is white
        // and also swallows taps. Putting padding first would leave a transparent strip where taps
        // reach the backdrop.
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .rnShadow(10.dp, SheetShape, Color.Black)
                .background(Color.White, SheetShape)
                // Swallows taps so they don't reach the backdrop
                .pressable { }
                .padding(top = 15.dp, bottom = 35.dp)
                .absolutePadding(left = 20.dp, right = 20.dp)
        ) {
            // Drag handle
            Box(
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 20.dp)
                    .width(40.dp)
                    .height(4.dp)
                    .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp))
            )
            AppText(
                text = "\u0639\u0645\u0644\u06cc\u0627\u062a \u062f\u0648\u0631\u0647",
                modifier = Modifier.fillMaxWidth().padding(bottom = 25.dp),
                fontSize = 18.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center
            )
            // Arguments are colour, icon name, title, subtitle, then click handler.
            ActionRow(
                CoursePalette.Info,
                "edit",
                "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u062f\u0648\u0631\u0647",
                "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0645\u0634\u062e\u0635\u0627\u062a \u0648 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062f\u0648\u0631\u0647",
                onEdit
            )
            ActionRow(
                Color(0xFF45B7D1),
                "people",
                "\u062f\u0627\u0646\u0634\u062c\u0648\u06cc\u0627\u0646 \u062f\u0648\u0631\u0647",
                "\u0645\u0634\u0627\u0647\u062f\u0647 \u0644\u06cc\u0633\u062a \u062b\u0628\u062a\u200c\u0646\u0627\u0645\u200c\u0634\u062f\u06af\u0627\u0646",
                onStudents
            )
            // The cancel button calls onDismiss, the same as tapping the backdrop.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                    .background(Color(0xFFF8F9FA), RoundedCornerShape(15.dp))
                    .touchableOpacity { onDismiss() }
                    .absolutePadding(top = 15.dp, bottom = 15.dp),
                contentAlignment = Alignment.Center
            ) {
                AppText(
                    text = "\u0644\u063a\u0648",
                    fontSize = 16.sp,
                    color = Color(0xFF6C757D),
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
private fun ActionRow(color: Color, icon: String, title: String, subtitle: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .touchableOpacity { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // absolutePadding ignores layout direction, so the 15dp gap always stays on the physical
        // left of the circle.
        Box(
            Modifier
                .absolutePadding(left = 15.dp)
                .size(45.dp)
                .background(color, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            MaterialIcons(icon, 22.dp, Color.White)
        }
        // weight(1f) gives the text column the width left after the 60dp icon box, so long titles
        // wrap instead of pushing the icon out of the row.
        Column(Modifier.weight(1f)) {
            AppText(
                text = title,
                modifier = Modifier.padding(bottom = 2.dp),
                fontSize = 16.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Right
            )
            AppText(
                text = subtitle,
                fontSize = 13.sp,
                color = Color(0xFF6C757D),
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Right
            )
        }
    }
}

@Composable
private fun CoachesDetail(coaches: List<Pair<String, String>>, spacing: Dp) {
    // One colour tints both the card border (at 30% alpha) and the coach names.
    val iconColor = courseIconColor("group")
    DetailCard(iconColor) {
        // spacedBy puts the gap between every child, so each name and its role are also separated
        // by the same spacing, not just one coach from the next. An empty list still draws the
        // bordered card with its 15dp padding and nothing inside.
        Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
            coaches.forEach { (name, role) ->
                AppText(
                    text = name,
                    fontSize = 14.sp,
                    color = iconColor,
                    fontFamily = RNFonts.Yekan_Bakh_Bold
                )
                AppText(
                    text = role,
                    fontSize = 12.sp,
                    color = Color(0xFF6C757D),
                    fontFamily = RNFonts.Yekan_Bakh_Regular
                )
            }
        }
    }
}
