/*
 * Shows a schedule icon, then a bold title in the primary color. The RowScope receiver means it
 * must be called inside a Row.
 */
package ir.cyritro.app.screens.addnewcourse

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

@Composable
fun RowScope.ScheduleTitle() {
    MaterialIcons("schedule", 24.dp, CyritroColors.primary)
    // absolutePadding keeps the 8dp padding on the text's physical right side regardless of layout
    // direction.
    AppText(
        "برنامه هفتگی کلاس\u200cها",
        Modifier.absolutePadding(right = 8.dp),
        18.sp,
        CyritroColors.primary,
        RNFonts.Yekan_Bakh_Bold
    )
}
