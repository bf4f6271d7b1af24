/*
 * Builds private Compose pieces for a detail screen: a two-button row for a delete confirmation
 * sheet, and a centered message block with an optional back button. In the row, the cancel box and
 * the gradient delete box each take an equal share of the width through weight. Both boxes get
 * enabled = !busy. The delete box nests magDeleteSheetButtons, which holds
 * magDeleteSheetButtonLabel, and the label's icon and text switch on the same busy flag. Taps only
 * forward to the caller's onClose or onDelete lambdas, and no state is kept here.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity

/**
 * Fill and shadow tint of the back button in MagDetailMessage.
 */
private val MagDetailPrimary = Color(0xFF667EEA)
/**
 * First color of the delete gradient and the tint of its shadow, so the glow matches the fill.
 */
private val MagDetailError = Color(0xFFE74C3C)

@Composable
private fun RowScope.magDeleteSheetRowContent(
    busy: Boolean,
    onClose: () -> Unit,
    onDelete: () -> Unit,
) {
    // The clip comes before the background, so the grey fill stays inside the rounded corners. The
    // padding is applied last, so it pads only the label and the touch area covers the whole
    // bordered box.
    Box(
        modifier = Modifier.weight(1f)
            .clip(RoundedCornerShape(15.dp))
            .background(Color(0xFFF8F9FA))
            .border(
                width = 1.dp,
                color = Color(0xFFE9ECEF),
                shape = RoundedCornerShape(15.dp)
            )
            .touchableOpacity(enabled = !busy, onClick = { magDeleteSheetCancelClick(onClose) })
            .absolutePadding(
                top = 16.dp,
                bottom = 16.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        AppText(
            text = "لغو",
            fontSize = 16.sp,
            color = Color(0xFF6C757D),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
    }
    // One shape value feeds both the shadow and the clip, so the glow follows the clipped outline.
    val shape = RoundedCornerShape(15.dp)
    // This box has no padding of its own. Its height comes from the 16 dp top and bottom padding
    // inside magDeleteSheetButtons, which matches the cancel box's 16 dp.
    Box(
        modifier = Modifier.weight(1f)
            .rnShadow(8.dp, shape, MagDetailError)
            .clip(shape)
            .touchableOpacity(enabled = !busy, onClick = { magDeleteSheetClick(onDelete) })
    ) {
        LinearGradient(
            colors = listOf(
                MagDetailError,
                Color(0xFFC0392B)
            ),
            modifier = Modifier.fillMaxWidth(),
            start = Offset(0f, 0f),
            end = Offset(1f, 1f),
        ) {
            magDeleteSheetButtons(busy)
        }
    }
}

/**
 * These thin wrappers only call the given lambda and add no checks. Any gating while busy rests on
 * the enabled flag passed to touchableOpacity.
 */
private fun magDeleteSheetClick(onDelete: () -> Unit) {
    onDelete()
}

private fun magDeleteSheetCancelClick(onClose: () -> Unit) {
    onClose()
}

/**
 * Fills the gradient's width and centers the icon and label with 10 dp between them, padded 20 dp
 * at the sides and 16 dp at the top and bottom.
 */
@Composable
private fun BoxScope.magDeleteSheetButtons(busy: Boolean) {
    RowReverse(
        modifier = Modifier.fillMaxWidth()
            .absolutePadding(
                left = 20.dp,
                top = 16.dp,
                right = 20.dp,
                bottom = 16.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(
            space = 10.dp,
            alignment = Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        magDeleteSheetButtonLabel(busy)
    }
}

/**
 * When busy is true, this shows the hourglass icon and the in-progress text. When it is false, it
 * shows the delete icon and the confirm text. Both are white against the red gradient.
 */
@Composable
private fun RowScope.magDeleteSheetButtonLabel(busy: Boolean) {
    MaterialIcons(
        if (busy) "hourglass-empty" else "delete-forever",
        20.dp,
        Color.White
    )
    AppText(
        text = if (busy) "در حال حذف..." else "بله، حذف کن",
        fontSize = 16.sp,
        color = Color.White,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
    )
}

/**
 * Grey 80 dp icon, a bold title and a lighter message, inside 40 dp side and 60 dp vertical
 * padding. Both texts are center aligned, and the message's 24 sp line height on 16 sp text gives
 * 1.5x spacing.
 */
@Composable
private fun MagDetailMessage(
    icon: String,
    title: String,
    message: String,
    onBack: (() -> Unit)?,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .absolutePadding(
                left = 40.dp,
                top = 60.dp,
                right = 40.dp,
                bottom = 60.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaterialIcons(icon, 80.dp, Color(0xFF9E9E9E))
        AppText(
            text = title,
            modifier = Modifier.padding(top = 20.dp),
            fontSize = 20.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        AppText(
            text = message,
            modifier = Modifier.padding(top = 12.dp),
            fontSize = 16.sp,
            color = Color(0xFF9E9E9E),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
        // Action button, shown only when a callback is given
        if (onBack != null) {
            // Uses the same modifier order as the delete button: shadow, clip, fill, touch and
            // then inner padding. The result is a pill with 25 dp corners whose whole area
            // responds to taps.
            val shape = RoundedCornerShape(25.dp)
            RowReverse(
                modifier = Modifier.padding(top = 24.dp)
                    .rnShadow(8.dp, shape, MagDetailPrimary)
                    .clip(shape)
                    .background(MagDetailPrimary)
                    .touchableOpacity(onClick = onBack)
                    .absolutePadding(
                        left = 20.dp,
                        top = 12.dp,
                        right = 20.dp,
                        bottom = 12.dp
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppText(
                    text = "بازگشت",
                    fontSize = 16.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                )
            }
        }
    }
}
