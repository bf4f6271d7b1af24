/*
 * Keeps the subscription screen's fixed composable lambdas as vals of a singleton object, so each
 * lambda is created once and the same instance is handed over on every use. The Content lambdas
 * draw a MaterialIcons glyph followed by an AppText label that is padded on its right. The
 * wrappers selectPlanButton, durationTitle and confirmSelectionButton place their content lambda
 * inside RowReverse with a layout, so callers can use the wrapper instead of arranging the content
 * themselves. activeBadgeContent and cancelButtonContent have no wrapper here and are used as row
 * content directly.
 */
package ir.cyritro.app.screens.subscription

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
 * Constant composable lambdas shared by the subscription widgets.
 */
object ComposableSingletonsSubscriptionWidgets {

    /** Check icon with the "active" label. */
    val activeBadgeContent: @Composable RowScope.() -> Unit = {
        MaterialIcons("check-circle", 14.dp, Color(4281901417L))
        AppText(
            "\u0641\u0639\u0627\u0644",
            Modifier.absolutePadding(right = 4.dp),
            11.sp,
            Color(4281901417L),
            RNFonts.Yekan_Bakh_Regular,
        )
    }

    /** Rocket icon with the "select plan" label. */
    val selectPlanButtonContent: @Composable RowScope.() -> Unit = {
        MaterialIcons("rocket-launch", 18.dp, Color.White)
        AppText(
            "\u0627\u0646\u062a\u062e\u0627\u0628 \u067e\u0644\u0646",
            Modifier.absolutePadding(right = 8.dp),
            16.sp,
            Color.White,
            RNFonts.Yekan_Bakh_Bold,
        )
    }

    /**
     * The BoxScope receiver means this runs as the body of a Box-based container. The row fills
     * the width and is padded 24dp left and right and 16dp top and bottom, following
     * absolutePadding's order of left, top, right, bottom. It centres selectPlanButtonContent both
     * horizontally and vertically.
     */
    val selectPlanButton: @Composable BoxScope.() -> Unit = {
        RowReverse(
            Modifier.fillMaxWidth().absolutePadding(24.dp, 16.dp, 24.dp, 16.dp),
            Arrangement.Center,
            Alignment.CenterVertically,
            selectPlanButtonContent,
        )
    }

    /** Mosaic icon with the "choose subscription duration" title. */
    val durationTitleContent: @Composable RowScope.() -> Unit = {
        MaterialIcons("auto-awesome-mosaic", 24.dp, Purple1)
        AppText(
            "\u0627\u0646\u062a\u062e\u0627\u0628 \u0645\u062f\u062a \u0627\u0634\u062a\u0631\u0627\u06a9",
            Modifier.absolutePadding(right = 8.dp),
            20.sp,
            Color(4280232247L),
            RNFonts.Yekan_Bakh_ExtraBold,
        )
    }

    /**
     * Only vertical alignment and content are passed by name, so RowReverse's own modifier and
     * horizontal arrangement values apply; the RowScope receiver lets it sit inside another row.
     */
    val durationTitle: @Composable RowScope.() -> Unit = {
        RowReverse(verticalAlignment = Alignment.CenterVertically, content = durationTitleContent)
    }

    /** Close icon with the "cancel" label. */
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        MaterialIcons("close", 20.dp, Color(4281616734L))
        AppText(
            "\u0627\u0646\u0635\u0631\u0627\u0641",
            Modifier.absolutePadding(right = 6.dp),
            16.sp,
            Color(4281616734L),
            RNFonts.Yekan_Bakh_Bold,
        )
    }

    /** Check icon with the "confirm selection" label. */
    val confirmSelectionContent: @Composable RowScope.() -> Unit = {
        MaterialIcons("check", 20.dp, Color.White)
        AppText(
            "\u062a\u0623\u06cc\u06cc\u062f \u0627\u0646\u062a\u062e\u0627\u0628",
            Modifier.absolutePadding(right = 6.dp),
            16.sp,
            Color.White,
            RNFonts.Yekan_Bakh_Bold,
        )
    }

    /**
     * Unlike selectPlanButton, this adds only 14dp top and bottom padding, so the centred label
     * spans the full width without side insets.
     */
    val confirmSelectionButton: @Composable BoxScope.() -> Unit = {
        RowReverse(
            Modifier.fillMaxWidth().absolutePadding(top = 14.dp, bottom = 14.dp),
            Arrangement.Center,
            Alignment.CenterVertically,
            confirmSelectionContent,
        )
    }
}
