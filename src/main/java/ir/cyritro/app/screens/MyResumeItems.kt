/*
 * Supplies the inner content of a retry action: a white refresh icon followed by a bold white
 * Persian label. It is a RowScope extension, so callers place it inside a Row-based container such
 * as a button's content lambda.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

/**
 * Row content of the retry action: refresh icon + "تلاش مجدد" text.
 */
@Composable
internal fun RowScope.MyResumeRetryContent() {
    MaterialIcons(name = "refresh", size = 20.dp, color = Color.White)
    // The 8.dp gap sits on the physical right of the label in every layout direction.
    AppText(
        text = "تلاش مجدد",
        modifier = Modifier.absolutePadding(right = 8.dp),
        fontSize = 16.sp,
        color = Color.White,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        textAlign = TextAlign.Center,
    )
}
