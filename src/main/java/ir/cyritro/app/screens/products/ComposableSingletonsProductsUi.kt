package ir.cyritro.app.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

// Content of the retry button: a refresh icon followed by the retry label.
internal val `lambda-1969954310`: @Composable RowScope.() -> Unit = {
    MaterialIcons("refresh", size = 20.dp, color = CyritroColors.white)
    AppText(
        text = "\u062A\u0644\u0627\u0634 \u0645\u062C\u062F\u062F",
        modifier = Modifier.absolutePadding(right = 8.dp),
        fontSize = 16.sp,
        color = CyritroColors.white,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        maxLines = 3,
    )
}
