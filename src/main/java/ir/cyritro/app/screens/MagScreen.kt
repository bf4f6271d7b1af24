package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

@Composable
private fun magEmptyStateItem(scope: LazyItemScope) {
    MagEmptyState()
}

@Composable
private fun loadingItem(scope: LazyItemScope) {
    Row(modifier = Modifier.padding(20.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = MagPrimary,
            strokeWidth = 2.dp
        )
        // absolutePadding keeps the 10dp on the physical left whatever the layout direction, so it
        // separates label from spinner only when the row runs left to right.
        AppText(
            text = "در حال بارگذاری...",
            color = Color(0xFF666666),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            fontSize = 14.sp,
            modifier = Modifier.absolutePadding(left = 10.dp)
        )
    }
}

@Composable
private fun magRefreshContent(scope: RowScope) {
    MaterialIcons(name = "refresh", size = 20f, tint = Color.White)
    // This matches the details screen's retry content: the 8dp right gap lands beside the icon
    // only when the row runs right to left.
    AppText(text = "تلاش مجدد", color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, fontSize = 16.sp, modifier = Modifier.absolutePadding(right = 8.dp))
}
