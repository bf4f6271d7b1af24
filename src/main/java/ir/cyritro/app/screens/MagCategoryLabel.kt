/*
 * Draws a category label inside the caller's RowScope: a size-16 folder icon in the tertiary
 * colour, then the category name in 13sp regular text of the same colour.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

@Composable
internal fun RowScope.MagCategoryLabel(categoryName: String) {
    MaterialIcons("folder", 16f, MagTertiary)
    // The 6dp gap uses absolutePadding, so it stays on the physical right whatever the layout
    // direction.
    AppText(text = categoryName, modifier = Modifier.absolutePadding(right = 6.dp), fontSize = 13.sp, color = MagTertiary, fontFamily = RNFonts.Yekan_Bakh_Regular)
}
