/*
 * Draws the inside of a retry button: a white 20 dp refresh Material icon followed by a white 12
 * sp bold label, both placed by the calling RowScope.
 */
package ir.cyritro.app.screens.home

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

@Composable
internal fun RowScope.RetryButtonContent() {
    MaterialIcons(name = "refresh", size = 20.dp, color = CyritroColors.white)
    // absolutePadding keeps the 8 dp on the physical right in either direction, so it falls
    // between the label and the icon only when the row runs right to left.
    AppText(
        text = "تلاش مجدد",
        modifier = Modifier.absolutePadding(right = 8.dp),
        fontSize = 12.sp,
        color = CyritroColors.white,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
    )
}
