package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.double
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.StarDisplay
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

private val GalleryInfo = Color(0xFF3498DB)
private val GalleryGold = Color(0xFFFFD700)

@Composable
private fun GalleryRatingRow(label: String, display: String, color: Color, rating: Double,
                             compact: Boolean, bg: Color, border: Color, gap: Dp) {
    // Clip and border use the same radius, so the border follows the clipped corners.
    RowReverse(
        Modifier.fillMaxWidth().padding(bottom = 8.dp)
            .clip(RoundedCornerShape(if (compact) 8.dp else 12.dp))
            .background(bg)
            .border(1.dp, border, RoundedCornerShape(if (compact) 8.dp else 12.dp))
            .padding(if (compact) 8.dp else 12.dp),
        Arrangement.SpaceBetween, Alignment.CenterVertically
    ) {
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            AppText(label, fontSize = if (compact) 12.sp else 14.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color(0xFF2C3E50),
                textAlign = TextAlign.Right)
        }
        RowReverse(Modifier.absolutePadding(left = if (compact) 10.dp else 15.dp),
            if (gap > 0.dp) Arrangement.spacedBy(gap) else Arrangement.Start, Alignment.CenterVertically) {
            // Five stars, shown read-only.
            StarDisplay(rating, 5, 16f, GalleryGold, Color(0xFFE0E0E0), compact, interactive = false)
            AppText(display, fontSize = 14.sp, color = color,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                modifier = if (compact) Modifier.absolutePadding(right = 4.dp) else Modifier)
        }
    }
}

@Composable
private fun GallerySheetHandle(title: String) {
    Column(Modifier.fillMaxWidth().padding(bottom = 25.dp), verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.padding(bottom = 15.dp).size(40.dp, 4.dp)
            .clip(RoundedCornerShape(2.dp)).background(Color(0xFFD1D5DB)))
        AppText(title, fontSize = 20.sp, fontFamily = RNFonts.Yekan_Bakh_ExtraBold, color = Color(0xFF1F2937),
            textAlign = TextAlign.Center)
    }
}

@Composable
private fun GalleryStat(value: String, label: String) {
    RowReverse(verticalAlignment = Alignment.CenterVertically) {
        MaterialIcons(value, 20f, GalleryInfo)
        AppText(label, fontSize = 14.sp, fontFamily = RNFonts.Yekan_Bakh_Regular,
            color = Color(0xFF666666), modifier = Modifier.absolutePadding(right = 8.dp))
    }
}

private fun galleryItemRatingOptions(data: kotlinx.serialization.json.JsonElement): List<RatingOption> {
    // Entries that are not JSON objects are dropped silently.
    val objects = data.list.mapNotNull { it as? JsonObject }
    // Defaults apply only when no entry is a JSON object. If objects exist but none is active, the
    // result is an empty list, not the defaults.
    if (objects.isEmpty()) {
        return listOf(
            RatingOption("content", "کیفیت تصاویر", "کیفیت و زیبایی تصاویر"),
            RatingOption("creativity", "خلاقیت", "میزان خلاقیت و ابتکار"),
            RatingOption("composition", "ترکیب‌بندی", "کیفیت ترکیب‌بندی تصاویر"),
            RatingOption("overall", "کیفیت کلی", "ارزیابی کلی گالری")
        )
    }
    // Only entries whose Active is true are kept. A missing ShowOrder sorts as 0.0, ahead of
    // positive orders, and equal orders keep their input order.
    return objects.filter { it["Active"].bool }
        .sortedBy { it["ShowOrder"].double ?: 0.0 }
        .map {
            val itemId = it["ContentReviewItemId"].int
            // Numeric id first, then its string form, then empty. Entries with no id all get the
            // key "review_".
            val id = itemId ?: it.str("ContentReviewItemId") ?: ""
            // A missing average rating shows as 0.0, which reads the same as an unrated item.
            RatingOption("review_$id", it.str("Text") ?: "", "", itemId, it["ShowOrder"].double,
                it["CalculatedAverageRating"].double ?: 0.0)
        }
}
