/*
 * Holds one RowScope content lambda for a button. It emits a styled text first and then an arrow
 * icon, both in white.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnTextStyle

/**
 * absolutePadding sets a 10dp gap on the text's physical left side whatever the layout direction.
 * The style is 18sp bold and right-aligned.
 */
object ComposableSingletonsWhyFrimodScreenKt {
    // "Continue" label followed by a left arrow.
    val continueButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            "\u0627\u062f\u0627\u0645\u0647",
            Modifier.absolutePadding(left = 10.dp),
            style = rnTextStyle(
                18.sp,
                Color.White,
                RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Right,
            ),
        )
        MaterialCommunityIcons("arrow-left", 20.dp, Color.White)
    }
}
