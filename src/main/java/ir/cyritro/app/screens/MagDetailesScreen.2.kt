package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.pressable
import ir.cyritro.app.ui.rnShadow

/**
 * Shared by the warning badge and the confirm button so both use the same red.
 */
private val MagDetailError = Color(0xFFE74C3C)

/**
 * Emits an icon box and a text column straight into the caller's row; scope must belong to that
 * enclosing row.
 */
@Composable
private fun MagActionRowContent(
    color: Color,
    icon: String,
    title: String,
    subtitle: String,
    scope: RowScope,
) {
    Box(
        modifier = Modifier
            .size(45.dp)
            .absolutePadding(left = 15.dp)
            .background(color, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons(
            name = icon,
            size = 22.dp,
            color = Color.White,
        )
    }

    // The weight comes from the caller's RowScope, so this column takes whatever width is left
    // after the 45dp icon box.
    Column(
        modifier = with(scope) { Modifier.weight(1f) },
        horizontalAlignment = Alignment.Start,
    ) {
        AppText(
            text = title,
            fontSize = 16.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            maxLines = 2,
            modifier = Modifier.absolutePadding(bottom = 2.dp),
        )
        AppText(
            text = subtitle,
            fontSize = 13.sp,
            color = Color(0xFF6C757D),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            maxLines = 2,
        )
    }
}

/**
 * The single enabled flag goes to both buttons, so cancel and confirm are always enabled or
 * disabled together.
 */
@Composable
private fun MagDeleteSheet(
    modifier: Modifier,
    enabled: Boolean,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Only the top corners are rounded.
    val sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
    // The shadow is drawn before the clip so it is not clipped away, and the white background
    // comes after the clip so it takes the rounded top corners.
    Column(
        modifier = modifier
            .fillMaxWidth()
            // Empty press handler on the sheet surface.
            .pressable {}
            .rnShadow(10.dp, sheetShape)
            .clip(sheetShape)
            .background(Color.White)
            .absolutePadding(left = 25.dp, right = 25.dp)
            .padding(top = 15.dp, bottom = 35.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .absolutePadding(bottom = 20.dp)
                .size(width = 40.dp, height = 4.dp)
                .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp)),
        )

        Box(
            modifier = Modifier
                .absolutePadding(bottom = 20.dp)
                .size(70.dp)
                .rnShadow(8.dp, CircleShape, MagDetailError)
                .background(MagDetailError, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons(
                name = "warning",
                size = 32.dp,
                color = Color.White,
            )
        }

        AppText(
            text = "تأیید حذف",
            fontSize = 20.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            maxLines = 3,
            modifier = Modifier.absolutePadding(bottom = 15.dp),
        )
        // The message has an explicit line break, so maxLines = 3 leaves room for one wrapped
        // line.
        AppText(
            text = "آیا از حذف این پست اطمینان دارید؟\nاین عمل قابل بازگشت نیست.",
            fontSize = 16.sp,
            color = Color(0xFF6C757D),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            maxLines = 3,
            lineHeight = 24.sp,
            modifier = Modifier.absolutePadding(bottom = 30.dp),
        )

        // Both buttons pass flex = 1f with a 15dp gap between them.
        RowReverse(
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
        ) {
            MagActionButton(
                text = "انصراف",
                backgroundColor = ThemeLight,
                contentColor = ThemeDark,
                enabled = enabled,
                flex = 1f,
                onClick = onCancel,
            )
            MagActionButton(
                text = "حذف پست",
                backgroundColor = MagDetailError,
                contentColor = Color.White,
                enabled = enabled,
                flex = 1f,
                onClick = onConfirm,
            )
        }
    }
}
