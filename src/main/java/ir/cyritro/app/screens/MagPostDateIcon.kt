/*
 * Shows a post's insert date inside the caller's RowScope as a grey size-16 calendar icon followed
 * by the date in 14sp text.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonObject

@Composable
internal fun RowScope.MagPostDateIcon(post: JsonObject) {
    MaterialIcons("calendar-month", 16f, Color(0xFF666666))
    // The raw ShamsiInsertDate element goes straight to toPersianDigits. When the key is absent,
    // the map lookup yields null, and that helper decides what to show. The 6dp absolute right
    // padding keeps the gap on the physical right.
    AppText(text = toPersianDigits(post["ShamsiInsertDate"]), modifier = Modifier.absolutePadding(right = 6.dp), fontSize = 14.sp, color = Color(0xFF666666), fontFamily = RNFonts.Yekan_Bakh_Regular)
}
