/*
 * Defines two composable lambdas held as properties of an object, so each lambda is created once
 * when the object is initialized. The header lambda passes the title lambda to RowReverse as its
 * row content, so the receipt icon and the fixed escaped string become that row's children.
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

/**
 * The padding is 16dp on the left and right and 12dp on the top and bottom. absolutePadding keeps
 * left and right fixed even in a right-to-left layout. The children are 8dp apart and centered as
 * a group.
 */
object ComposableSingletonsSubscriptionPurchaseScreenKt {
    // Receipt icon and "payment summary" title.
    val paymentSummaryTitle: @Composable RowScope.() -> Unit = {
        MaterialIcons("receipt", 20.dp, Color.White)
        AppText(
            "\u062e\u0644\u0627\u0635\u0647 \u067e\u0631\u062f\u0627\u062e\u062a",
            fontSize = 14.sp,
            color = Color.White,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
    }

    // Header row of the payment summary, laid out right to left.
    val paymentSummaryHeader: @Composable BoxScope.() -> Unit = {
        RowReverse(
            Modifier.fillMaxWidth().absolutePadding(16.dp, 12.dp, 16.dp, 12.dp),
            Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            Alignment.CenterVertically,
            paymentSummaryTitle,
        )
    }
}
