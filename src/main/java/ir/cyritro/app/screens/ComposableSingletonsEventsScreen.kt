/*
 * Keeps one RowScope composable lambda on a singleton: a play icon, a centered label styled
 * through rnTextStyle and a left chevron, all in the primary color, placed in the order and
 * spacing of the caller's Row.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnTextStyle

object ComposableSingletonsEventsScreen {
  val `lambda-1284354212`: @Composable (RowScope.() -> Unit) = @Composable {
    MaterialCommunityIcons("play-circle-outline", 18F, CyritroColors.primary)
    Text("آموزش استفاده از فریمد", style = rnTextStyle(14.sp, CyritroColors.primary,
        RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center))
    MaterialCommunityIcons("chevron-left", 16F, CyritroColors.primary)
  }

}
