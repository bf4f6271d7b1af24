/*
 * Holds composable lambdas for the profile screen: two standalone 48-size icons, and the content
 * of a logout button. The button is built in two layers. The BoxScope lambda lays out the RowScope
 * lambda through RowReverse, centred on both axes. The RowScope lambda supplies the white icon and
 * label.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse

object ComposableSingletonsProfileScreenKt {
    /**
     * Star icon in a fixed gold colour, at 48 with no modifier.
     */
    val `lambda$_1341519728$shared`: @Composable () -> Unit = {
        MaterialIcons("star", 48.0f, Color(0xFFFFD700))
    }

    /**
     * Logout icon in red, at the same 48 size as the star.
     */
    val `lambda$_997208711$shared`: @Composable () -> Unit = {
        MaterialIcons("logout", 48.0f, Color(0xFFEF4444))
    }

    /**
     * The 12dp gap sits on the label's physical right edge. The label is passed maxLines = 2.
     */
    val `lambda$1043967957$shared`: @Composable RowScope.() -> Unit = {
        MaterialIcons("logout", 24.0f, Color.White)
        AppText(
            "خروج از حساب کاربری",
            Modifier.absolutePadding(right = 12.dp),
            19.sp,
            Color.White,
            RNFonts.Yekan_Bakh_Bold,
            maxLines = 2
        )
    }

    /**
     * Padding follows absolutePadding's left, top, right, bottom order: 35dp on the sides and 18dp
     * above and below. It is applied after fillMaxWidth, so it falls inside the full-width row.
     */
    val `lambda$58238389$shared`: @Composable BoxScope.() -> Unit = {
        RowReverse(
            Modifier.fillMaxWidth().absolutePadding(35.dp, 18.dp, 35.dp, 18.dp),
            Arrangement.Center,
            Alignment.CenterVertically,
            `lambda$1043967957$shared`
        )
    }
}

/** The name the dispatchers and ProfileScreen use; the compose plugin makes its own class of that name. */
typealias `ComposableSingletons$ProfileScreenKt` = ComposableSingletonsProfileScreenKt
