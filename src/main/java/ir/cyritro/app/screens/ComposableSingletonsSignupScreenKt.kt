/*
 * Holds the retry button content for the signup screen: a refresh icon and a bold label, both in
 * CyritroColors.White. The label uses 12sp, not the 16sp of the product details retry.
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

object `ComposableSingletons$SignupScreenKt` {
    val `lambda$_896779327$shared`: @Composable RowScope.() -> Unit = {
        MaterialIcons("refresh", 20.0f, CyritroColors.White)
        AppText("تلاش مجدد", Modifier.absolutePadding(right = 8.dp), 12.sp, CyritroColors.White, RNFonts.Yekan_Bakh_Bold)
    }
}
