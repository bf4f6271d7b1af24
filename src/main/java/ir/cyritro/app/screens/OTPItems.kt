/*
 * Provides the content of the change-phone-number action as a RowScope extension. It emits an
 * arrow-forward icon and a regular-weight Persian label, both tinted CyritroColors.primary so they
 * read as one control.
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

/**
 * Row content of the "change phone number" action — `arrow-forward` icon
 * + Persian label, both in the primary color.
 */
@Composable
internal fun RowScope.ChangePhoneNumberContent() {
    MaterialIcons(
        name = "arrow-forward",
        size = 20.dp,
        color = CyritroColors.primary,
    )
    // No textAlign is passed here, so the label uses AppText's default alignment, and the 8.dp gap
    // stays on its physical right.
    AppText(
        text = "تغییر شماره موبایل",
        modifier = Modifier.absolutePadding(right = 8.dp),
        fontSize = 16.sp,
        color = CyritroColors.primary,
        fontFamily = RNFonts.Yekan_Bakh_Regular,
    )
}
