package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingSubmitResult
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonObject

// ══════════════ صفحه تفصیل آیتم گالری ══════════════
private val GallerySecondary = Color(0xFFFF6B6B)

/** مقیاس یکسان افقی و عمودی برای لایه گرافیکی */
private fun GraphicsLayerScope.applyScale(scale: Float) {
    // The same factor on both axes keeps the aspect ratio unchanged.
    scaleX = scale
    scaleY = scale
}

/** محتوای دکمه علاقه‌مندی: آیکون قلب و تعداد */
@Composable
private fun RowScope.FavoriteButtonContent(isFavorite: Boolean, count: Int) {
    MaterialIcons(if (isFavorite) "favorite" else "favorite-border", 24f,
        if (isFavorite) Color.White else GallerySecondary)
    AppText(
        count.toPersianDigits(),
        Modifier.absolutePadding(right = 8.dp),
        16.sp,
        if (isFavorite) Color.White else GallerySecondary,
        RNFonts.yekan_Bakh_Bold
    )
}

/** خط جداکننده بالای سکشن */
private fun DrawScope.drawTopDivider() {
    // The stroke is given in dp and converted here, so the line keeps one device-independent
    // thickness along the top edge.
    drawLine(Color(0xFFF0F0F0), Offset(0f, 0f), Offset(size.width, 0f), strokeWidth = 1.dp.toPx())
}

/** آمار آیتم: تعداد تصاویر و تاریخ درج */
@Composable
private fun RowScope.GalleryItemStats(item: JsonObject) {
    val imageCount = item.int_("ImageCount")
    // A missing ImageCount shows as zero rather than hiding the stat.
    GalleryStat("photo", (imageCount ?: 0).toString().toPersianDigits() + " \u062a\u0635\u0648\u06cc\u0631")
    val insertDate = item.str("ShamsiInsertDate")
    // A missing insert date still renders the stat, with empty text.
    GalleryStat("calendar-month", (insertDate ?: "").toPersianDigits())
}

/** جزئیات امتیاز را فقط در صورت وجود منتقل می‌کند */
private fun onRatingDetails(onDetails: (Map<*, *>) -> Unit, rating: Double, details: Map<*, *>?) {
    // With null details no callback runs at all.
    if (details != null) {
        onDetails(details)
    }
}

/** نتیجه ثبت امتیاز: فهرست امتیازها و تعداد آن‌ها، یا امتیاز تکی */
private fun onRatingSubmitted(
    onRatings: (List<JsonObject>) -> Unit,
    onRatingCount: (Int) -> Unit,
    onRating: (JsonObject) -> Unit,
    result: RatingSubmitResult
) {
    // A non-null ratings list wins over the single rating, and its size becomes the new count.
    // When both are null, no callback runs.
    if (result.ratings != null) {
        onRatings(result.ratings)
        onRatingCount(result.ratings.size)
    } else if (result.rating != null) {
        onRating(result.rating)
    }
}

private fun forwardText(onText: (String) -> Unit, text: String) {
    onText(text)
}
