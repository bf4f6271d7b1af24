/*
 * Builds parts of a Compose detail screen: a cover image that falls back to a bundled drawable, a
 * pulsing skeleton shown while loading, two modifiers for layout and decoration, and a converter
 * from JSON review items to rating options. The cover remembers a load failure per URL, so it
 * needs no outside state. The skeleton drives one infinite opacity animation and passes that value
 * to every placeholder bar, so all bars pulse together. The review converter uses the js* helpers,
 * so missing, non-numeric or falsy JSON values behave as they would in loose JavaScript
 * comparisons.
 */
package ir.cyritro.app.screens.magdetailes

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.drawscope.DrawScope
import coil3.compose.AsyncImage
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.get
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.blog_post_icon
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.RNTimingEasing
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.utils.jsToNumber
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

// ========================
// Skeleton Components
// ========================
@Composable
private fun MagDetailBone(
    modifier: Modifier,
    alpha: Float,
) {
    // Clip comes before background so the grey fill takes the 8dp rounded corners; alpha is the
    // caller's animated opacity, not a fixed value.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(8.dp))
                .then(
                    Modifier.background(
                        Color(0xFFE0E0E0).copy(alpha = alpha),
                        RectangleShape,
                    ),
                ),
    )
}

// ========================
// Cover Image Component
// ========================
@Composable
fun MagDetailCover(
    coverUrl: String?,
    hasCover: Boolean,
    onError: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // resolveMediaUrl runs only when hasCover is true, and its result may still be null, which the
    // check below treats the same as having no cover.
    val resolvedCover = if (hasCover) ApiConfig.resolveMediaUrl(coverUrl) else null
    // Keyed on coverUrl, so a new URL clears an earlier failure and gets one fresh load attempt;
    // the same URL keeps showing the placeholder after it fails.
    var coverFailedToLoad by remember(coverUrl) { mutableStateOf(false) }

    // Any one of three cases shows the placeholder: the caller says there is no cover, the URL
    // resolves to null, or an earlier load of this URL failed.
    if (!hasCover || resolvedCover == null || coverFailedToLoad) {
        // Local placeholder
        LocalImage(
            resource = Res.drawable.blog_post_icon,
            modifier = modifier,
            resizeMode = ResizeMode.Cover,
        )
    } else {
        // On error the flag flips first, so the next recomposition swaps this image for the
        // placeholder, and then the caller is notified.
        AsyncImage(
            model = resolvedCover,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
            onError = {
                coverFailedToLoad = true
                onError()
            },
        )
    }
}

// ========================
// Skeleton Placeholder
// ========================
@Composable
fun MagDetailSkeleton() {
    // Animate opacity like RN
    val transition = rememberInfiniteTransition()
    // Opacity runs from 1 to 0.4 in 800 ms and then back, so one full pulse takes 1600 ms.
    val opacity by transition.animateFloat(
        initialValue = 1f,
        targetValue = 0.4f,
        animationSpec =
            infiniteRepeatable(
                animation = tween(800, easing = RNTimingEasing),
                repeatMode = RepeatMode.Reverse,
            ),
    )

    // The same shape is used for the shadow and the clip so that both follow the 30dp top corners.
    val topRoundedShape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)

    Column(
        Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Stands in for the 250dp cover image with the same animated grey.
        Box(
            Modifier
                .fillMaxWidth()
                .height(250.dp)
                .background(Color(0xFFE0E0E0).copy(alpha = opacity), RectangleShape),
        )

        // magNegativeTop pulls the card 30dp up over the grey block and shrinks its reported
        // height by the same amount, so nothing below it gets a gap. rnShadow comes before clip,
        // so the clip does not cut what rnShadow draws.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .magNegativeTop(30.dp)
                    .rnShadow(8.dp, topRoundedShape)
                    .clip(topRoundedShape)
                    .background(Color.White, RectangleShape)
                    .absolutePadding(left = 25.dp, right = 25.dp)
                    .padding(top = 30.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Title bars
            MagDetailBone(Modifier.fillMaxWidth(0.90f).absolutePadding(bottom = 20.dp).height(24.dp), opacity)
            // The two title bars are 24dp tall with 20dp spacing; the paragraph bars below them
            // are thinner.
            MagDetailBone(Modifier.fillMaxWidth(0.70f).absolutePadding(bottom = 20.dp).height(24.dp), opacity)
            // Paragraph line bars
            MagDetailBone(Modifier.fillMaxWidth(0.95f).absolutePadding(bottom = 12.dp).height(18.dp), opacity)
            // The width fractions vary from 0.75 to 0.95 so the bars look like ragged text lines
            // rather than a solid block.
            MagDetailBone(Modifier.fillMaxWidth(0.85f).absolutePadding(bottom = 12.dp).height(18.dp), opacity)
            MagDetailBone(Modifier.fillMaxWidth(0.92f).absolutePadding(bottom = 12.dp).height(18.dp), opacity)
            MagDetailBone(Modifier.fillMaxWidth(0.88f).absolutePadding(bottom = 12.dp).height(18.dp), opacity)
            MagDetailBone(Modifier.fillMaxWidth(0.90f).absolutePadding(bottom = 12.dp).height(18.dp), opacity)
            // The last paragraph bar gets 20dp of bottom spacing instead of 12dp to set the
            // paragraph apart from the footer row.
            MagDetailBone(Modifier.fillMaxWidth(0.75f).absolutePadding(bottom = 20.dp).height(18.dp), opacity)
            // Date + views
            RowReverse(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                        .drawBehind {
                            // 1dp top divider line
                            drawRect(
                                color = Color(0xFFF0F0F0),
                                size = Size(size.width, 1.dp.toPx()),
                            )
                        }.padding(top = 1.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icon + text placeholders
                Box(
                    Modifier
                        .size(17.dp)
                        .absolutePadding(left = 10.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFFE0E0E0).copy(alpha = opacity), RectangleShape),
                )
                // The footer row draws a 1dp divider at its top, below the 20dp top padding, and
                // its extra 1dp inner padding keeps these boxes from covering that line.
                Box(
                    Modifier
                        .width(80.dp)
                        .height(15.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFFE0E0E0).copy(alpha = opacity), RectangleShape),
                )
            }
        }
    }
}

/**
 * Keeps the measured width but lowers the reported height, so a sibling laid out after this one
 * starts earlier by the offset.
 */
fun Modifier.magNegativeTop(yOffset: Dp): Modifier =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        val offsetPx = yOffset.roundToPx()
        // Worked example: 30dp at density 2 gives 60px, so content 400px tall reports 340px and is
        // placed at y = -60, which puts its bottom edge at 340. Content shorter than the offset
        // reports 0.
        val adjustedHeight = (placeable.height - offsetPx).coerceAtLeast(0)
        layout(placeable.width, adjustedHeight) {
            placeable.place(0, -offsetPx)
        }
    }

/**
 * Color.value is the packed ULong; it is passed as a Long and turned back into a ULong in the
 * drawing function, so the same bits arrive there.
 */
fun Modifier.magRightBorder(
    width: Dp,
    color: Color,
): Modifier =
    drawBehind { drawMagDetailDecoration(width.value, color.value.toLong(), this) }

/** magRightBorder's drawing: a strip of [width] dp in the packed [color] along the right edge. */
internal fun drawMagDetailDecoration(width: Float, color: Long, scope: DrawScope) = with(scope) {
    // Width is in dp and converted here. For example, 2dp at density 3 gives 6px, so on a
    // 300px-wide node the strip starts at x = 294 and runs the full height.
    val w = width.dp.toPx()
    drawRect(
        color = Color(color.toULong()),
        topLeft = Offset(size.width - w, 0f),
        size = Size(w, size.height),
    )
}

/**
 * Returns four fixed default options when the input is not an array or is empty. Otherwise it
 * keeps the items whose Active value is truthy, orders them by ShowOrder and maps each one to a
 * RatingOption.
 */
fun magTransformContentReviewToRatingOptions(reviewItems: JsonElement?): List<RatingOption> {
    val arr = reviewItems as? JsonArray
    val list = arr?.toList()

    // A non-array input gives a null list and so also gets the defaults. An array whose items are
    // all inactive gives an empty result, not the defaults.
    if (list.isNullOrEmpty()) {
        return listOf(
            RatingOption(id = "content", title = "کیفیت محتوا", subtitle = "کیفیت و مفید بودن محتوای مقاله", contentReviewItemId = "content"),
            RatingOption(id = "writing", title = "نگارش", subtitle = "کیفیت نوشتار و روان بودن متن", contentReviewItemId = "writing"),
            RatingOption(id = "usefulness", title = "کاربردی بودن", subtitle = "میزان مفید و قابل استفاده بودن", contentReviewItemId = "usefulness"),
            RatingOption(id = "comprehensiveness", title = "جامعیت", subtitle = "پوشش کامل موضوع", contentReviewItemId = "comprehensiveness"),
        )
    }

    return list
        .filter { jsTruthy(it.get("Active") ) }
        .sortedWith { a, b ->
            val orderA = jsToNumber(a.get("ShowOrder"))
            // jsToNumber may yield NaN for non-numeric input; the NaN check below turns that case
            // into "equal".
            val orderB = jsToNumber(b.get("ShowOrder"))
            val diff = orderA - orderB
            // If either item lacks ShowOrder, the two items count as equal, and sortedWith is
            // stable, so they keep their input order. For example, ShowOrder 3 against 1 gives a
            // diff of 2 and returns 1, so the first item sorts after the second.
            if (a.get("ShowOrder") == null || b.get("ShowOrder") == null || diff.isNaN()) {
                0
            } else if (diff < 0.0) {
                -1
            } else if (diff > 0.0) {
                1
            } else {
                0
            }
        }.map { item ->
            val reviewItemId = (item as? JsonObject)?.get("ContentReviewItemId")
            // subtitle is always empty here. showOrder stays null when the key is absent, and
            // averageRating is 0.0 whenever CalculatedAverageRating is falsy.
            RatingOption(
                id = "review_${if (reviewItemId == null) "undefined" else jsToString(reviewItemId)}",
                title = item.get("Text")?.let { jsToString(it) } ?: "",
                subtitle = "",
                contentReviewItemId = item.get("ContentReviewItemId"),
                showOrder = item.get("ShowOrder")?.let { jsToNumber(it) },
                averageRating = if (jsTruthy(item.get("CalculatedAverageRating"))) jsToNumber(item.get("CalculatedAverageRating")) else 0.0,
            )
        }
}
