package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.network.getLong
import ir.cyritro.app.screens.coursedetails.CoursePalette
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.StarDisplay
import ir.cyritro.app.utils.jsNumberToString
import ir.cyritro.app.utils.jsToFixed
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonObject

@Composable
private fun UserScoreRow(
    title: String,
    score: Double,
    compact: Boolean,
    done: Boolean = false
) {
    val outerShape = if (compact) RoundedCornerShape(12.dp) else RoundedCornerShape(8.dp)
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = if (compact) 10.dp else 8.dp)
            .border(1.dp, if (compact) Color(0xFFE8F5E8) else Color(0xFFFFD700).copy(alpha = 0.1f), outerShape)
            .background(if (compact) Color.White else Color.White.copy(alpha = 0.7f), outerShape)
            .padding(if (compact) 12.dp else 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight lets the title take the leftover width, so the stars and score keep their
        // size.
        AppText(title, fontFamily = RNFonts.Yekan_Bakh_Bold, fontSize = if (compact) 14.sp else 13.sp, color = Color(0xFF2C3E50), maxLines = 2, modifier = Modifier.weight(1f))
        RowReverse(modifier = Modifier.absolutePadding(left = if (compact) 15.dp else 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Half stars are drawn only in compact rows.
            StarDisplay(value = score, filledColor = CoursePalette.Gold, emptyColor = Color(0xFFE0E0E0), size = 16f, halfStar = compact)
            // Compact rows show the score with one fixed decimal, other rows use the plain number
            // text, and both are converted to Persian digits.
            AppText(if (compact) score.jsToFixed(1).toPersianDigits() else score.jsNumberToString().toPersianDigits(), fontFamily = RNFonts.Yekan_Bakh_Bold, fontSize = 14.sp, color = if (done) CoursePalette.Success else Color(0xFF666666))
        }
    }
}

private fun sameMember(member: JsonObject?, id: Int?): Boolean {
    // A null member, or one without a MemberId, never matches; the Int id is widened so the
    // comparison happens on Long values.
    val memberId = member?.get("MemberId")?.getLong() ?: return false
    return id != null && memberId == id.toLong()
}

// Piecewise-linear heart pulse: 0.5 -> 1.8 (up to 0.3), 1.8 -> 1.5 (up to 0.7), 1.5 -> 0.3 (up to 1.0).
private fun heartScale(progress: Float): Float = when {
    // Rises from 0.5 to 1.8 at 0.3; for example, 0.15 gives 1.15.
    progress <= 0.3f -> progress / 0.3f * 1.3f + 0.5f
    // Eases back from 1.8 to 1.5; the midpoint 0.5 gives 1.65.
    progress <= 0.7f -> (progress - 0.3f) / 0.4f * (1.5f - 1.8f) + 1.8f
    else -> (progress - 0.7f) / 0.3f * -1.2f + 1.5f
}
