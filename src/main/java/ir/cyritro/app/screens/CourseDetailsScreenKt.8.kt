package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.network.int
import ir.cyritro.app.network.long
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.coursedetails.CoursePalette
import ir.cyritro.app.screens.coursedetails.courseIconColor
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MultiOptionRatingComponent
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.RatingSubmitResult
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.utils.jsNumberToString
import ir.cyritro.app.utils.jsToNumber
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

@Composable
private fun RatingBlock(rating: JsonObject, courseRate: Double, userRatings: Map<String, Double>, onRatingsUpdate: (Map<String, Double>) -> Unit, onCourseRateUpdate: (Double, Map<String, Double>?) -> Unit, showToast: (String, String) -> Unit, renderers: List<RatingOption>) {
    Column(modifier = Modifier.padding(18.dp)) {
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
        }
        Column(modifier = Modifier.padding(top = 15.dp).border(1.dp, Color(0xFFFFD700).copy(alpha = 0.3f), RoundedCornerShape(15.dp)).background(Color.White.copy(alpha = 0.5f), RoundedCornerShape(15.dp)).padding(15.dp)) {
            // The id may be stored either as a number or as a string
            val courseId = rating.long("CourseId") ?: rating.str("CourseId")
            // Missing RatingCount or AverageRating count as 0. onChange forwards only non-null
            // maps, so a cleared selection keeps the last ratings the parent stored. An empty
            // error message falls back to a generic one.
            MultiOptionRatingComponent(courseId = courseId, initialRate = courseRate, userRating = userRatings, totalStars = 5, size = 24.dp, canEdit = true, showSummary = true, ratingCount = (rating["RatingCount"] as? JsonElement)?.int ?: 0, averageRating = (rating["AverageRating"] as? JsonElement)?.jsToNumber() ?: 0.0, onChange = { _, ratings -> if (ratings != null) onRatingsUpdate(ratings) }, onSubmitSuccess = { result: RatingSubmitResult ->
                if (result.ratings != null) {
                    // A per-category result updates the course rate with its average; a missing
                    // average becomes 0.0.
                    onCourseRateUpdate(result.averageRating ?: 0.0, result.ratings)
                    showToast("امتیاز شما در ${result.ratings.size} بخش با موفقیت ثبت شد", "success")
                } else {
                    // Without per-category ratings the single star value is the new rate, and null
                    // is passed so the parent can tell the two cases apart.
                    onCourseRateUpdate(result.rating ?: 0.0, null)
                    showToast("امتیاز ${(result.rating ?: 0.0).jsNumberToString().toPersianDigits()} ستاره ثبت شد", "success")
                }
            }, onError = { msg -> showToast(msg.ifEmpty { "خطا در ثبت امتیاز" }, "error") }, modifier = Modifier.align(Alignment.Start), activeColor = CoursePalette.gold, showUserRatings = true, title = "امتیازدهی دوره آموزشی", submitLabel = "ثبت امتیاز", cancelLabel = "لغو", enableEditFlow = false, showClearButton = true, categories = renderers)
            if (renderers.isNotEmpty() && userRatings.isNotEmpty()) {
                Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp).border(1.dp, Color(0xFFC8E6C9), RoundedCornerShape(15.dp)).background(Color(0xFFE8F5E8), RoundedCornerShape(15.dp)).padding(15.dp)) {
                    AppText(text = "امتیازات شما:", modifier = Modifier.padding(bottom = 15.dp), fontSize = 16.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Right)
                    // Categories the user has not rated, or rated 0, are left out; a missing id
                    // reads as 0.0.
                    val rated = renderers.filter { (userRatings[it.id] ?: 0.0) != 0.0 }
                    rated.forEach { c -> UserScoreRow(title = c.title, value = userRatings[c.id] ?: 0.0, isUser = true) }
                }
            }
            // Categories with an average of exactly 0.0 are treated as unrated, and the block is
            // hidden when none remain.
            val avg = renderers.filter { it.averageRating != 0.0 }
            if (avg.isNotEmpty()) {
                Column(modifier = Modifier.fillMaxWidth().padding(top = 15.dp).border(1.dp, Color(0xFFFFD700).copy(alpha = 0.2f), RoundedCornerShape(12.dp)).background(Color(0xFFFFF8E1).copy(alpha = 0.5f), RoundedCornerShape(12.dp)).padding(12.dp)) {
                    AppText(text = "میانگین امتیاز سایر کاربران:", modifier = Modifier.padding(bottom = 10.dp), fontSize = 14.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Right)
                    avg.forEach { c -> UserScoreRow(title = c.title, value = c.averageRating, isUser = false, isAverage = true) }
                }
            }
        }
    }
}

@Composable
private fun SmartDetail(
    icon: String,
    text: String?,
    tintOverride: String?,
    longThreshold: Int,
)
{
    // These placeholder texts are treated like empty text, so no card is drawn for them.
    if (text.isNullOrEmpty() || text == "نامشخص" || text == "تاریخ مشخص نشده") return
    val tint = courseIconColor(tintOverride)
    // Only text strictly longer than the threshold is justified. With a threshold of 40, a
    // 40-character text stays right-aligned.
    val longLayout = text.length > longThreshold
    DetailCard(tint) {
        AppText(text = text, color = tint, textAlign = if (longLayout) TextAlign.Justify else TextAlign.Right)
    }
}
