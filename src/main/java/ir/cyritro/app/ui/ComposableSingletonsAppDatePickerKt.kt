/*
 * Holds the date picker's fixed composable pieces as shared lambda values. titleRowLambda wraps
 * calendarTitleLambda in a vertically centered RowReverse. confirmRowLambda, which runs in a
 * BoxScope, stretches a RowReverse to full width with 14.dp vertical padding around
 * confirmLabelLambda. cancelLabelLambda is used on its own as row content.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons

/**
 * Holds no state besides these lambdas, which are created once when the object is first accessed.
 */
internal object ComposableSingletonsAppDatePickerKt {
    /**
     * The icon is followed by the title text. absolutePadding(right) keeps the 8.dp gap on the
     * text's right edge whatever the layout direction.
     */
    internal val calendarTitleLambda: @Composable RowScope.() -> Unit = {
        MaterialIcons(
            name = "calendar-today",
            size = 24f,
            color = PURPLE,
        )
        AppText(
            text = "انتخاب تاریخ",
            modifier = Modifier.absolutePadding(
                right = 8.dp,
            ),
            fontSize = 20.sp,
            color = Color(0xFF1F2937),
            fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
        )
    }
    /**
     * calendarTitleLambda is read each time this body runs, not captured when the object is
     * created.
     */
    internal val titleRowLambda: @Composable RowScope.() -> Unit = {
        RowReverse(
            verticalAlignment = Alignment.CenterVertically,
            content = calendarTitleLambda,
        )
    }
    /**
     * This is the same layout as the confirm label, with one grey color for both the icon and the
     * text.
     */
    internal val cancelLabelLambda: @Composable RowScope.() -> Unit = {
        MaterialIcons(
            name = "close",
            size = 20f,
            color = Color(0xFF6B7280),
        )
        AppText(
            text = "انصراف",
            modifier = Modifier.absolutePadding(
                right = 6.dp,
            ),
            fontSize = 16.sp,
            color = Color(0xFF6B7280),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
    }
    /**
     * Icon and text are both white, so the label is visible only on a darker background supplied
     * by the caller.
     */
    internal val confirmLabelLambda: @Composable RowScope.() -> Unit = {
        MaterialIcons(
            name = "check",
            size = 20f,
            color = Color(0xFFFFFFFF),
        )
        AppText(
            text = "تأیید انتخاب",
            modifier = Modifier.absolutePadding(
                right = 6.dp,
            ),
            fontSize = 16.sp,
            color = Color(0xFFFFFFFF),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
    }
    /**
     * fillMaxWidth together with Arrangement.Center centers the label across the whole box width.
     */
    internal val confirmRowLambda: @Composable BoxScope.() -> Unit = {
        RowReverse(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = 14.dp,
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = confirmLabelLambda,
        )
    }
}
