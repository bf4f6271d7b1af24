package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.network.getDouble
import ir.cyritro.app.network.int_
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MultiOptionRatingComponent
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsToFixed
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonObject

private val GallerySecondary = Color(0xFFFF6B6B)
private val GalleryGold = Color(0xFFFFD700)
val GallerySuccess = Color(0xFF2ECC71)

@Composable
private fun GalleryItemInfo(
    item: JsonObject,
    likeCount: Int,
    isLiked: Boolean,
    isLikeLoading: Boolean,
    likeScale: Float,
    onLikePress: () -> Unit,
    ratingOptions: List<RatingOption>,
    userRatings: Map<String, Double>,
    onRatingUpdate: (Map<String, Double>) -> Unit,
    onRatingSubmit: (Map<String, Double>) -> Unit,
    onSaveReview: (Map<String, Double>) -> Unit,
    onRatingVisibleChange: (Boolean) -> Unit,
) {
    // Modifier order matters here. The outer padding acts as a margin around the card, and the
    // shadow comes before the clip so it is not cut off. The final padding insets the content
    // inside the white background.
    Column(
        modifier = Modifier
            .absolutePadding(left = 15.dp, top = 20.dp, right = 15.dp, bottom = 20.dp)
            .rnShadow(5.dp, RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(20.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Like button, scaled by the current like animation value
            RowReverse(
                modifier = Modifier
                    .graphicsLayer {
                        // The scale is set in a graphics layer, so the button's layout size never
                        // changes. The shadow, clip and background that follow are drawn inside
                        // the layer, so they scale with it.
                        scaleX = likeScale
                        scaleY = likeScale
                    }
                    .rnShadow(3.dp, RoundedCornerShape(25.dp))
                    .clip(RoundedCornerShape(25.dp))
                    .background(if (isLiked) GallerySecondary else Color(0xFFF0F0F0))
                    .touchableOpacity(!isLikeLoading, 0.7f, onPress = onLikePress)
                    .absolutePadding(left = 20.dp, top = 12.dp, right = 20.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppText(
                    likeCount.toString().toPersianDigits(),
                    Modifier,
                    14.sp,
                    if (isLiked) Color.White else Color(0xFF2C3E50)
                )
            }

            // Item stats, separated from the like button by a top divider line
            RowReverse(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp)
                    .drawBehind {
                        // The line is drawn at y = 0 of the area between the two top paddings. It
                        // therefore sits 15dp below the like button and 15dp above the stats, with
                        // a stroke 1dp wide converted to pixels.
                        drawLine(Color(0xFFF0F0F0), Offset(0f, 0f), Offset(size.width, 0f), 1.dp.toPx())
                    }
                    .padding(top = 15.dp),
                Arrangement.SpaceAround,
                Alignment.CenterVertically
            ) {
                // A missing RatingCount is shown as 0, the same fallback used for the rating
                // component below.
                AppText(
                    (item.int_("RatingCount") ?: 0).toString().toPersianDigits(),
                    Modifier,
                    14.sp,
                    Color(0xFF666666)
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(15.dp))
                .background(Color(0xFFF8F9FA))
                .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                .padding(15.dp)
        ) {
            // This value is passed through unchanged even when int_ yields null, since it has no
            // fallback.
            val imageGalleryId = item.int_("ImageGalleryId")
            // When getDouble yields null for Rating, the average falls back to 0.0. UserRating
            // below does the same.
            val averageRating = getDouble(item["Rating"]) ?: 0.0
            val ratingCount = item.int_("RatingCount") ?: 0
            val userRating = getDouble(item["UserRating"]) ?: 0.0

            MultiOptionRatingComponent(
                imageGalleryId,
                userRating,
                userRatings,
                5,
                24.dp,
                true,
                true,
                ratingCount,
                averageRating,
                { _, ratings -> onRatingUpdate(ratings) },
                { ratings ->
                    onRatingUpdate(ratings)
                    // The same map is passed on, in this order, to local state, then submission,
                    // then the saved review, so all three see the values that were just confirmed.
                    onRatingSubmit(ratings)
                    onSaveReview(ratings)
                },
                { visible -> onRatingVisibleChange(visible) },
                starColor = GalleryGold,
                showRatingCount = true,
                title = "امتیازدهی گالری",
                submitText = "ثبت امتیاز",
                cancelText = "لغو",
                readOnly = false,
                showRatingOptions = true,
                ratingOptions = ratingOptions
            )

            // This section requires both lists to be non-empty, but its header still renders with
            // no rows beneath it when every user score is zero or missing.
            if (ratingOptions.isNotEmpty() && userRatings.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                        .clip(RoundedCornerShape(15.dp))
                        .background(Color(0xFFE8F5E8))
                        .border(1.dp, Color(0xFFC8E6C9), RoundedCornerShape(15.dp))
                        .padding(15.dp)
                ) {
                    AppText(
                        "امتیازات شما:",
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 15.dp),
                        16.sp,
                        Color(0xFF2C3E50),
                        RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Right
                    )

                    // Only options the user has scored above zero get a row. An option with no
                    // entry in userRatings counts as 0.0 and is hidden.
                    ratingOptions.filter { (userRatings[it.id] ?: 0.0) > 0.0 }
                        .forEach { ratingOption ->
                            val optionRating = userRatings[ratingOption.id] ?: 0.0
                            GalleryRatingRow(
                                ratingOption.title,
                                optionRating.jsToString().toPersianDigits(),
                                GallerySuccess,
                                optionRating,
                                false,
                                Color.White,
                                Color(0xFFE8F5E8),
                                8.dp
                            )
                        }
                }
            }

            // Averages appear only when at least one option has an average above zero. Options at
            // zero are left out of the rows below.
            if (ratingOptions.isNotEmpty() && ratingOptions.any { it.averageRating > 0.0 }) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White)
                        .border(1.dp, Color(0xFFF0F0F0), RoundedCornerShape(12.dp))
                        .padding(12.dp)
                ) {
                    AppText(
                        "میانگین امتیاز در هر بخش:",
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp),
                        14.sp,
                        Color(0xFF2C3E50),
                        RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Right
                    )

                    // Averages are formatted with jsToFixed(1), while the user's own scores above
                    // use jsToString.
                    ratingOptions.filter { it.averageRating > 0.0 }
                        .forEach { ratingOption ->
                            GalleryRatingRow(
                                ratingOption.title,
                                ratingOption.averageRating.jsToFixed(1).toPersianDigits(),
                                Color(0xFF666666),
                                ratingOption.averageRating,
                                true,
                                Color(0xFFF8F9FA),
                                Color.Transparent,
                                0.dp
                            )
                        }
                }
            }
        }
    }
}
