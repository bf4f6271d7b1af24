package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.navigation.Route
import ir.cyritro.app.network.get
import ir.cyritro.app.network.with
import ir.cyritro.app.screens.productdetail.pdDark
import ir.cyritro.app.screens.productdetail.pdGold
import ir.cyritro.app.screens.productdetail.pdSuccess
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.RatingSubmitResult
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.StarDisplay
import ir.cyritro.app.utils.jsToFixed
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

// Stores the user's rating on the product and, when given, the per-option ratings.
private fun onUserRatingChange(onProductChange: (JsonObject) -> Unit, product: JsonObject, onRatingsChange: (Map<String, Double>) -> Unit, rating: Double, ratings: Map<String, Double>?) {
  onProductChange(product.with("UserRating" to rating))
  // Null ratings leave the per-option ratings unchanged.
  if (ratings != null) {
    onRatingsChange(ratings)
  }
}

// Applies a submitted rating and reports it, either per option or as a single star value.
private fun onRatingSubmitted(onRatingsChange: (Map<String, Double>) -> Unit, onProductChange: (JsonObject) -> Unit, product: JsonObject, onMessage: (String) -> Unit, result: RatingSubmitResult) {
  val ratings = result.ratings
  // Per-option ratings take precedence over result.rating when both are present.
  if (ratings != null) {
    onRatingsChange(ratings)
    // A missing average is stored as 0.0.
    onProductChange(product.with("UserRating" to (result.averageRating ?: 0.0)))
    onMessage("\u0627\u0645\u062a\u06cc\u0627\u0632 \u0634\u0645\u0627 \u062f\u0631 " + ratings.size + " \u0628\u062e\u0634 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f")
  } else {
    val rating = result.rating ?: 0.0
    onProductChange(product.with("UserRating" to rating))
    onMessage("\u0627\u0645\u062a\u06cc\u0627\u0632 " + toPersianDigits(jsToString(rating)) + " \u0633\u062a\u0627\u0631\u0647 \u062b\u0628\u062a \u0634\u062f")
  }
}

private fun onRatingError(onError: (String) -> Unit, message: String) {
  onError(message)
}

@Composable
private fun RowScope.ratingOptionTitle(option: RatingOption, userRating: Double) {
  AppText(option.title, modifier = Modifier.weight(1f), fontSize = 14.sp, color = pdDark, fontFamily = RNFonts.Yekan_Bakh_Bold, maxLines = 2)
  // absolutePadding puts the gap on the physical left, even in right-to-left layouts.
  RowReverse(modifier = Modifier.absolutePadding(left = 15.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End), verticalAlignment = Alignment.CenterVertically) {
    ratingStars(userRating)
  }
}

@Composable
private fun RowScope.ratingStars(userRating: Double) {
  StarDisplay(currentRating = userRating, starCount = 5, iconSize = 16f, activeColor = pdGold, inactiveColor = Color(0xFFE0E0E0), showPlaceholder = false)
  val s = jsToString(userRating)
  AppText(toPersianDigits(s), fontSize = 14.sp, color = pdSuccess, fontFamily = RNFonts.Yekan_Bakh_Bold)
}

@Composable
private fun RowScope.ratingOptionSummary(option: RatingOption) {
  AppText(option.title, modifier = Modifier.weight(1f), fontSize = 13.sp, color = pdDark, fontFamily = RNFonts.Yekan_Bakh_Bold, maxLines = 2)
  Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
    StarDisplay(currentRating = option.averageRating, starCount = 5, iconSize = 16f, activeColor = pdGold, inactiveColor = Color(0xFFE0E0E0), showPlaceholder = true)
    // The average is shown to one decimal, so 3.46 becomes "3.5".
    AppText(toPersianDigits(jsToFixed(option.averageRating, 1)), fontSize = 12.sp, color = Color(0xFF868686), fontFamily = RNFonts.Yekan_Bakh_Bold)
  }
}

// Heart scale over the animation: grows to 1.8, settles to 1.5, then shrinks to 0.3.
private fun heartScale(expandProgress: Float): Float {
  return when {
    // Progress at or below 0 is pinned to the start value of 0.5, so negative progress never
    // shrinks the heart further. For example, 0.15 gives 0.5 + 1.3 × 0.5 = 1.15.
    expandProgress <= 0.3f -> lerp(0.5f, 1.8f, if (expandProgress <= 0.0f) 0.0f else expandProgress / 0.3f)
    // Progress 0.5 gives t = 0.5 and a scale of 1.65.
    expandProgress <= 0.7f -> lerp(1.8f, 1.5f, (expandProgress - 0.3f) / 0.4f)
    else -> lerp(1.5f, 0.3f, (((expandProgress - 0.7f) / 0.3f).coerceIn(0.0f, 1.0f)))
  }
}

// Takes the product id from the route params, trying each known key in turn.
private fun resolveProductId(route: Route): Any? {
  var r: Any? = route.params["productId"]
  // Values that jsTruthy rejects fall through to the next key. The order sets precedence:
  // productId, then productData, then product, then id.
  if (jsTruthy(r)) { return r }
  // A param that is not a JsonElement gives null here and falls through.
  r = (route.params["productData"] as? JsonElement)?.get("ProductId")
  if (jsTruthy(r)) { return r }
  r = (route.params["product"] as? JsonElement)?.get("ProductId")
  if (jsTruthy(r)) { return r }
  r = route.params["id"]
  if (jsTruthy(r)) { return r }
  return null
}

/**
 * This is unclamped, so a t outside 0..1 extrapolates. The heartScale branches keep t in range,
 * and the last branch clamps it.
 */
private fun lerp(start: Float, end: Float, expandProgress: Float): Float = start + ((end - start) * expandProgress)
