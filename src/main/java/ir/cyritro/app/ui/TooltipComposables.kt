/*
 * Draws the white parts of a help tooltip: a header row with an information icon and a help title,
 * and an acknowledge row with a check icon and a label. TooltipBox centers the acknowledge row in
 * its box and aligns its icon and text vertically.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.Ionicons
import ir.cyritro.app.components.icons.MaterialIcons

@Composable
private fun RowScope.InfoTooltipContent() {
    Ionicons(
        name = "information-circle",
        size = 32f,
        tint = Color.White
    )
    AppText(
        text = "راهنما",
        modifier = Modifier.absolutePadding(right = 10.dp),
        fontSize = 20.sp,
        fontFamily = RNFonts.yekan_Bakh_Bold,
        color = Color.White,
        maxLines = 2
    )
}

@Composable
private fun RowScope.CheckTooltipContent() {
    MaterialIcons(
        name = "check",
        size = 20f,
        tint = Color.White
    )
    // maxLines = 2 lets a long label wrap once, then stops it from growing further.
    AppText(
        text = "متوجه شدم",
        modifier = Modifier.absolutePadding(right = 8.dp),
        fontSize = 16.sp,
        fontFamily = RNFonts.yekan_Bakh_Bold,
        color = Color.White,
        maxLines = 2
    )
}

@Composable
private fun BoxScope.TooltipBox() {
    RowReverse(
        modifier = Modifier.align(Alignment.Center),
        verticalAlignment = Alignment.CenterVertically
    ) { CheckTooltipContent() }
}
