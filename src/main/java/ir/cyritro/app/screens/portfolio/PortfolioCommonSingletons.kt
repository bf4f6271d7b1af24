/*
 * Holds retry-button row content as a single lambda instance on an object, so every caller shares
 * the same composable.
 */
package ir.cyritro.app.screens.portfolio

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

object PortfolioCommonSingletons {
    // Retry button content: refresh icon followed by the label.
    @JvmField
    val retryButtonContent: @Composable RowScope.() -> Unit = {
        MaterialIcons("refresh", 20f, CyritroColors.white)
        AppText(
            "تلاش مجدد",
            modifier = Modifier.absolutePadding(right = 8.dp),
            fontSize = 16.sp,
            color = CyritroColors.white,
            fontFamily = RNFonts.yekan_Bakh_Bold
        )
    }
}
