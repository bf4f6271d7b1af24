/*
 * Holds one shared composable row body: a gray group icon followed by a fixed italic, centered
 * label in the same gray. Callers pass this stored lambda as row content rather than building the
 * icon and label inline.
 */
package ir.cyritro.app.screens.member

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

object ComposableSingletonsMemberPartsKt {
    /**
     * The icon and label both use color 0xFFCCCCCC, so they read as one muted unit.
     * absolutePadding puts the 6 dp on the label's physical right side even in right-to-left
     * layouts, where a plain padding end would flip.
     */
    val `lambda$67377742$shared`: @Composable RowScope.() -> Unit = {
        MaterialIcons("group", 16.dp, Color(0xFFCCCCCC))
        AppText(
            "\u06af\u0631\u0648\u0647 \u062a\u0639\u0631\u06cc\u0641 \u0646\u0634\u062f\u0647",
            Modifier.absolutePadding(right = 6.dp),
            12.sp,
            Color(0xFFCCCCCC),
            RNFonts.Yekan_Bakh_Regular,
            fontStyle = FontStyle.Italic,
            textAlign = TextAlign.Center,
        )
    }
}

/** The name the dispatchers use; the compose plugin makes its own class of that name. */
typealias `ComposableSingletons$MemberPartsKt` = ComposableSingletonsMemberPartsKt
