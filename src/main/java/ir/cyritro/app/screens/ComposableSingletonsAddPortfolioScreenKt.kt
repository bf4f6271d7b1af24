/*
 * Keeps one row-scoped composable lambda, a header made of a photo-library icon and a bold label
 * in the primary theme color, also reachable through a typealias.
 */
package ir.cyritro.app.screens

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

internal object ComposableSingletonsAddPortfolioScreenKt {
    /**
     * absolutePadding pads the physical right edge whatever the layout direction. The 8 dp gap
     * therefore separates label and icon only when the row places the icon to the label's right.
     */
    internal val `lambda$1285909371`: @Composable RowScope.() -> Unit = {
        MaterialIcons(
            name = "photo-library",
            size = 20.dp,
            color = CyritroColors.primary
        )
        AppText(
            text = "تصاویر پورتفولیو",
            modifier = Modifier.Companion.absolutePadding(right = 8.dp),
            fontSize = 16.sp,
            color = CyritroColors.primary,
            fontFamily = RNFonts.Yekan_Bakh_Bold
        )
    }
}

// The name the compiled form used; the compose plugin now generates the class of that name.
internal typealias `ComposableSingletons$AddPortfolioScreenKt` = ComposableSingletonsAddPortfolioScreenKt
