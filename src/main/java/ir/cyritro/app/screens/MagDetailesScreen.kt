package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

@Composable
private fun detailsRefreshContent(scope: RowScope) {
    MaterialIcons(name = "refresh", size = 20f, tint = Color.White)
    // absolutePadding ignores layout direction, so the 8dp always stays on the text's physical
    // right, which is the icon side only when the row runs right to left.
    AppText(text = "تلاش مجدد", color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, fontSize = 16.sp, modifier = Modifier.absolutePadding(right = 8.dp))
}
