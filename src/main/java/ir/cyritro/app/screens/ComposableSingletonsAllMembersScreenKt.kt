/*
 * Holds two parameterless composable lambdas as shared single instances, each read through a
 * getter with a fixed JVM name, so every call site gets the same lambda object instead of building
 * a new one. The first is a lazy-list item: a full-width row with 20dp padding that centres a
 * small spinner next to a grey, right-aligned label. The second is the body of a button row: a
 * white 20dp refresh icon followed by a bold white label. Neither lambda reads state, so sharing
 * one instance is enough. The dollar-sign typealias gives the object a second name that callers
 * can use.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.member.memberPrimary
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

// Shared composable lambdas used by the all-members screen.
internal object ComposableSingletonsAllMembersScreenKt {
    // Loading row shown while more members are fetched.
    @get:JvmName("getLambda\$1880470291\$shared")
    val lambda1880470291Shared: @Composable (LazyItemScope.() -> Unit) = {
        Row(
            Modifier.fillMaxWidth(1.0f).padding(20.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spinner is emitted before the label, so it comes first in the row's layout
            // direction. It is sized 18dp with a 2dp stroke so it stays small next to the 14sp
            // text.
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = memberPrimary,
                strokeWidth = 2.dp
            )
            // absolutePadding(left) and TextAlign.Right refer to physical sides, not start and
            // end. The 10dp gap stays on the label's left and the text stays right-aligned in both
            // left-to-right and right-to-left layouts.
            AppText(
                "در حال بارگذاری...",
                Modifier.absolutePadding(left = 10.dp),
                14.sp,
                Color(0xFF666666),
                RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Right
            )
        }
    }

    // Content of the retry button.
    @get:JvmName("getLambda\$643251718\$shared")
    val lambda643251718Shared: @Composable (RowScope.() -> Unit) = {
        MaterialIcons("refresh", 20.dp, CyritroColors.White)
        AppText(
            "تلاش مجدد",
            Modifier.absolutePadding(right = 8.dp),
            16.sp,
            CyritroColors.White,
            RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center
        )
    }
}

/** The name the dispatchers use; the compose plugin makes its own class of that name. */
internal typealias `ComposableSingletons$AllMembersScreenKt` = ComposableSingletonsAllMembersScreenKt
