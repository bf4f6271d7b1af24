/*
 * Holds two row-scoped composable lambdas, a pair of placeholder chips and the content of a retry
 * control. A typealias exposes the object under a second name.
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

internal object ComposableSingletonsAllGalleriesScreenKt {
    /**
     * Unequal widths of 20 and 25 dp keep the two placeholder chips from looking like one repeated
     * block.
     */
    internal val `lambda$-815568772`: @Composable RowScope.() -> Unit = {
        AllGalleriesSkelChip(width = 20.dp)
        AllGalleriesSkelChip(width = 25.dp)
    }

    /**
     * Icon and label are both white, so the row needs a darker surface behind it to show. As with
     * other labels here, absolutePadding puts the 8 dp on the physical right, which is the side
     * facing the icon only when the icon sits to the label's right.
     */
    internal val `lambda$560131087`: @Composable RowScope.() -> Unit = {
        MaterialIcons(
            name = "refresh",
            size = 20.dp,
            color = CyritroColors.white
        )
        AppText(
            text = "تلاش مجدد",
            modifier = Modifier.Companion.absolutePadding(right = 8.dp),
            fontSize = 16.sp,
            color = CyritroColors.white,
            fontFamily = RNFonts.Yekan_Bakh_Bold
        )
    }
}

// The name the compiled form used; the compose plugin now generates the class of that name.
internal typealias `ComposableSingletons$AllGalleriesScreenKt` = ComposableSingletonsAllGalleriesScreenKt
