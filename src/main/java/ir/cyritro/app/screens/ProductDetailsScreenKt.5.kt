package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.network.double
import ir.cyritro.app.network.int
import ir.cyritro.app.screens.productdetail.pdDark
import ir.cyritro.app.screens.productdetail.pdGold
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MultiOptionRatingComponent
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.RowReverse
import kotlinx.serialization.json.JsonObject

/* ───────────────── Rating ───────────────── */

// ── امتیاز چند بعدی ──────────────────────────────────────────────────────────
@Composable
private fun ProductRatingBlock(product: JsonObject, options: List<RatingOption>, ratings: Map<String, Double>, onRate: (JsonObject) -> Unit, onRatingChanged: (Pair<String, Double>) -> Unit, onOptionSelected: (String) -> Unit, onSubmit: (Double) -> Unit) {
    Box(
        Modifier.absolutePadding(left = 5.dp, right = 5.dp).padding(bottom = 14.dp).fillMaxWidth()
            .clip(RoundedCornerShape(22.dp)).background(Color(0.973f, 0.98f, 0.988f, 0.3f))
    ) {
        Column(Modifier.padding(18.dp)) {
            RowReverse(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.width(4.dp).height(18.dp).clip(RoundedCornerShape(2.dp)).background(pdGold))
            }
            Column(Modifier.padding(top = 15.dp).fillMaxWidth().clip(RoundedCornerShape(15.dp)).background(Color(1.0f, 1.0f, 1.0f, 0.5f)).padding(15.dp)) {
                // Passed on as the raw JSON element, so it is null when the key is absent.
                val pid = product["ProductId"]
                // Absent values fall back to 0 so the component always gets numbers.
                val user = product.double("UserRating") ?: 0.0
                val avg = product.double("AverageRating") ?: 0.0
                val count = product.int("RatingCount") ?: 0
                // Callbacks are crossed on purpose: the component's onRate carries an option id
                // and value and becomes onRatingChanged(id to value) before onRate(product). Its
                // onRatingChanged carries only an id, which resets that option to 0.0 and selects
                // it. Its onOptionSelected carries a Double and goes to onSubmit.
                MultiOptionRatingComponent(
                    productId = pid,
                    userRating = user,
                    ratings = ratings,
                    count = 5,
                    size = 24.dp,
                    editable =true,
                    showTitle = true,
                    ratingCount = count,
                    averageRating = avg,
                    onRate = { optionId: String, value: Double ->
                        onRatingChanged(optionId to value)
                        onRate(product)
                    },
                    onRatingChanged = { optionId: String ->
                        onRate(product)
                        onRatingChanged(optionId to 0.0)
                        onOptionSelected(optionId)
                    },
                    onOptionSelected = { value: Double -> onSubmit(value) },
                    themeColor = pdGold,
                    showSubmit = true,
                    title = "امتیازدهی محصول",
                    submitText = "ثبت امتیاز",
                    cancelText = "لغو",
                    compact = false,
                    rtl = true,
                    options = options
                )

                // completedRatings
                val completed = options.filter { (ratings[it.id] ?: 0.0) > 0 }
                // Only options rated above 0 are listed. A missing or zero entry in ratings counts
                // as not rated, so this panel is hidden until the user rates at least one option.
                if (options.isNotEmpty() && completed.isNotEmpty()) {
                    Column(Modifier.padding(top = 20.dp).fillMaxWidth().clip(RoundedCornerShape(15.dp)).background(Color(0xFFE8F5E8)).padding(15.dp), horizontalAlignment = Alignment.Start) {
                        AppText("امتیازات شما:", modifier = Modifier.padding(bottom = 15.dp), fontSize = 16.sp, color = pdDark, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Right)
                        completed.forEach { o ->
                            val value = ratings[o.id] ?: 0.0
                            Box(Modifier.padding(bottom = 10.dp).fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White).padding(12.dp)) {
                                RowReverse(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                                    AppText(o.title, fontSize = 14.sp, color = pdDark)
                                    // Formats with the device's default locale and one decimal, so
                                    // 3.75 shows as "3.8", and digits or separator may follow the
                                    // locale.
                                    AppText("%.1f".format(value), fontSize = 14.sp, color = pdGold)
                                }
                            }
                        }
                    }
                }
                // averageRatings
                val avgs = options.filter { it.averageRating > 0 }
                // Shown regardless of the user's own ratings, and only for options whose
                // averageRating is above 0.
                if (options.isNotEmpty() && avgs.isNotEmpty()) {
                    Column(Modifier.padding(top = 15.dp).fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color(0xFFFFF8E1).copy(alpha = 0.5f)).padding(12.dp), horizontalAlignment = Alignment.Start) {
                        AppText("میانگین امتیاز در هر بخش:", modifier = Modifier.padding(bottom = 10.dp), fontSize = 14.sp, color = pdDark, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Right)
                        avgs.forEach { o ->
                            Box(Modifier.padding(bottom = 8.dp).fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color(1.0f, 1.0f, 1.0f, 0.7f)).padding(8.dp)) {
                                RowReverse(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                                    AppText(o.title, fontSize = 14.sp, color = pdDark)
                                    AppText("%.1f".format(o.averageRating), fontSize = 14.sp, color = pdGold)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Gold side line
        Box(Modifier.matchParentSize(), contentAlignment = Alignment.CenterEnd) {
            // matchParentSize takes the card's size without changing its measurement. Because it
            // is declared after the content, it draws over it at the end edge.
            Box(Modifier.fillMaxHeight().width(6.dp).background(pdGold.copy(alpha = 0.3764706f)))
        }
    }
}
