/*
 * Draws a full-width pressable box with a rounded background and centres an uppercased label in
 * it. The caller's modifier is extended in a fixed order, so outer spacing, press handling, fill
 * and inner spacing stack as written. The disabled flag is inverted and passed as
 * touchableOpacity's first argument.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.theme.CyritroColors

/**
 * A full-width action button with a rounded (16dp) shape, vertical margin,
 * uppercase text and custom background/text colours. Presses are ignored
 * while [disabled] is true.
 */
@Composable
fun AppButton(
    text: String,
    onPress: () -> Unit = {},
    modifier: Modifier = Modifier,
    backgroundColor: Color = CyritroColors.Primary,
    textColor: Color = CyritroColors.White,
    disabled: Boolean = false,
) {
    val shape = RoundedCornerShape(16.dp)
    // Modifier order matters: the 8dp vertical padding comes before touchableOpacity, so that
    // margin lies outside the pressable area. The rounded fill and the 15dp inner padding come
    // after it, so they lie inside.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .touchableOpacity(!disabled, onPress = onPress)
            .background(backgroundColor, shape)
            .padding(15.dp),
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            text.uppercase(),
            color = textColor,
            fontSize = 18.sp,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            fontWeight = null,
            textAlign = TextAlign.Right,
        )
    }
}
