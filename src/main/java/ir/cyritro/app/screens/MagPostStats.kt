/*
 * Adds two groups to the caller's RowScope for a post. The first is the date, placed by
 * MagPostDateIcon inside RowReverse. The second is a like count: a red heart icon followed by grey
 * 14sp text. Each group centres its children vertically.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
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
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonObject

@Composable
internal fun RowScope.MagPostStats(post: JsonObject) {
    RowReverse(verticalAlignment = Alignment.CenterVertically) {
        MagPostDateIcon(post)
    }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        val likeCount = post["LikeCount"]
        // When jsTruthy rejects LikeCount, the count falls back to the number 0. Otherwise the
        // JSON element itself is passed to toPersianDigits unchanged.
        val likes = if (jsTruthy(likeCount)) likeCount else 0
        MaterialIcons("favorite", 16f, Color(0xFFFF6B6B))
        // The 6dp absolute left padding places the gap on the text's physical left, whatever the
        // layout direction.
        AppText(text = toPersianDigits(likes), modifier = Modifier.absolutePadding(left = 6.dp), fontSize = 14.sp, color = Color(0xFF666666), fontFamily = RNFonts.Yekan_Bakh_Regular)
    }
}
