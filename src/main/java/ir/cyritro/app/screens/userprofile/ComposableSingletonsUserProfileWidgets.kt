/*
 * Provides one shared row-scoped composable that draws a 20 dp refresh icon followed by a fixed
 * Persian label, both tinted with upSurface.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

object ComposableSingletonsUserProfileWidgets {

    /**
     * absolutePadding keeps the 8 dp on the text's physical right side in both left-to-right and
     * right-to-left layouts.
     */
    @JvmField
    val refreshLabel: @Composable (RowScope.() -> Unit) = {
        MaterialIcons("refresh", 20.dp, upSurface)
        AppText(
            text = "تلاش مجدد",
            modifier = Modifier.absolutePadding(right = 8.dp),
            fontSize = 14.sp,
            color = upSurface,
            fontFamily = RNFonts.yekan_Bakh_Bold,
        )
    }
}
