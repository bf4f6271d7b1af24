/*
 * Renders one course, given as a JSON element, as a tappable card: a 250dp cover area with stacked
 * badges and overlays, then a body with the name, price and address. CourseCard reads every field
 * from the JSON by key and turns each value into a number, a string or a truthy flag before
 * deciding what to draw. The cover picture is handled by CourseCardCoverImage, which keeps its own
 * failure state and swaps to a bundled drawable when the remote image is missing or fails to load.
 * getCourseTypeInfo turns the numeric course type into the label, color and icon of the top-left
 * badge. courseCardTopBorder draws the thin divider above the address block.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.get
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.new_course
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.utils.formatPrice
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.safeNumber
import ir.cyritro.app.utils.safeString
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonElement
import kotlin.math.floor

@Composable
fun CourseCard(
    course: JsonElement?,
    onClick: ((JsonElement) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // A null course returns before any layout is emitted, so the card takes up no space at all.
    val c = course ?: return

    val regularPriceNum = safeNumber(c["RegisterAmount"])
    val specialPriceNum = safeNumber(c["SpecialSalePrice"])
    // The discount is rounded half up to a whole percent, and only when both prices are positive.
    // For example, regular 3 and special 1 gives 2/3*100 = 66.67, plus 0.5 floors to 67. When the
    // special price is equal to or above the regular one, the result is 0 or negative, which hides
    // the badge and the struck-through price below.
    val discountPercent =
        if (specialPriceNum > 0 && regularPriceNum > 0) {
            floor((regularPriceNum - specialPriceNum) / regularPriceNum * 100.0 + 0.5).toInt()
        } else {
            0
        }

    // A missing or unknown type number falls through to the grey "unknown" badge.
    val courseTypeInfo = getCourseTypeInfo(safeNumber(c["CourseType"]))
    val courseType = courseTypeInfo.text
    // The URL is kept only when the field is truthy; otherwise it stays null and the cover shows
    // the local fallback image.
    val imageUrl =
        c["FeaturedImageURL"]?.takeIf { it.jsTruthy() }?.jsToString()

    val shape = RoundedCornerShape(16.dp)
    val density = LocalDensity.current

    // The clip and the white background come after the rounded shape, so the background and all
    // content share the 16dp corners. When onClick is null, the tap handler runs but invokes
    // nothing.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .touchableOpacity(activeOpacity = 0.8f) { onClick?.invoke(c) }
            .heightIn(min = 410.dp)
            .rnShadow(elevation = 4f, shape = shape, shadowColor = Color(0xFF797979))
            .clip(shape)
            .background(CyritroColors.white, RectangleShape)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Children of this fixed-height box are layered by zIndex: the two badges sit at 2,
            // the registration overlay at 3 and the inactive overlay at 4. A covering overlay
            // therefore hides the badges.
            Box(modifier = Modifier.fillMaxWidth().height(250.dp)) {
                // Cover image (or fallback local image), cover-resized
                CourseCardCoverImage(imageUrl)

                // Discount badge (top-right)
                if (discountPercent > 0) {
                    // Drawn only for a positive rounded discount, so a 0.3% difference that rounds
                    // to 0 shows no badge.
                    Box(
                        modifier = Modifier
                            .align(AbsoluteAlignment.TopRight)
                            .absolutePadding(top = 8.dp, right = 8.dp)
                            .zIndex(2f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0xFFFF6B6B), RectangleShape)
                            .padding(horizontal = 6.dp, vertical = 3.dp)
                    ) {
                        // The percent value is converted to Persian digits before the percent sign
                        // and label are appended.
                        AppText(
                            text = ("${discountPercent.toString().toPersianDigits()}% تخفیف"),
                            fontSize = 9.sp,
                            fontFamily = RNFonts.yekan_Bakh_Bold,
                            color = Color.White
                        )
                    }
                }

                // Course type badge (top-left): icon+label in a row-reverse sub-row
                RowReverse(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .align(AbsoluteAlignment.TopLeft)
                        .absolutePadding(left = 8.dp, top = 8.dp)
                        .zIndex(2f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(courseTypeInfo.color, RectangleShape)
                        .padding(horizontal = 6.dp, vertical = 3.dp),
                ) {
                    // Both the icon and the label take their values from the same CourseTypeInfo
                    // as the badge background, so the three always match.
                    MaterialIcons(
                        name = courseTypeInfo.icon,
                        size = 12.dp,
                        color = Color(0xFFFFFFFFL)
                    )
                    AppText(
                        text = courseType.toString(),
                        modifier = Modifier.absolutePadding(right = 3.dp),
                        fontSize = 8.sp,
                        fontFamily = RNFonts.yekan_Bakh_Bold,
                        color = Color.White
                    )
                }

                // Inactive overlay
                if (!c["Active"].jsTruthy()) {
                    // Shown whenever Active is falsy, including when the field is absent,
                    // regardless of RegisterActive.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .zIndex(4f)
                            .background(rgba(231, 76, 60, 0.85f), RectangleShape),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        MaterialIcons("block", size = 16.dp, color = Color.White)
                        Text(
                            text = "دوره غیرفعال",
                            modifier = Modifier.padding(top = 8.dp),
                            style = rnTextStyle(
                                14.sp,
                                Color(0xFFFFFFFFL),
                                RNFonts.yekan_Bakh_Bold
                            ).copy(
                                shadow = Shadow(
                                    color = Color(0f, 0f, 0f, 0.3f),
                                    offset = with(density) {
                                        // Shadow offsets are in pixels, so the 1dp drop and the
                                        // 2dp blur are converted through the current density.
                                        Offset(
                                            x = 0f,
                                            y = 1.dp.toPx()
                                        )
                                    },
                                    blurRadius = with(density) { 2.dp.toPx() }
                                )
                            )
                        )
                    }
                }

                // Registration inactive overlay
                if (c["Active"].jsTruthy() && !c["RegisterActive"].jsTruthy()) {
                    // Requires Active to be truthy, which makes this overlay and the inactive one
                    // mutually exclusive; at most one of them covers the image.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .zIndex(3f)
                            .background(rgba(0, 0, 0, 0.70f), RectangleShape),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        MaterialIcons(
                            name = "close",
                            size = 16.dp,
                            color = Color(0xFFFFFFFFL)
                        )
                        AppText(
                            text = "ثبت\u200cنام غیرفعال",
                            modifier = Modifier.padding(top = 8.dp),
                            fontSize = 13.sp,
                            fontFamily = RNFonts.yekan_Bakh_Bold,
                            color = Color(0xFFFFFFFFL)
                        )
                    }
                }
            }

            // Content section
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .absolutePadding(
                        left = 12.dp,
                        top = 12.dp,
                        right = 12.dp,
                        bottom = 10.dp
                    )
            ) {
                // The header row pairs a 32dp school icon tile with a weighted column that takes
                // the remaining width for the name and price.
                RowReverse(
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                ) {
                    Box(
                        modifier = Modifier
                            .absolutePadding(left = 8.dp)
                            .size(32.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(CyritroColors.primaryLight, RectangleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        MaterialCommunityIcons("school", size = 18.dp, color = CyritroColors.primary)
                    }

                    // Course name and price
                    Column(modifier = Modifier.weight(1f)) {
                        // Falls back to a fixed placeholder name when the field is missing, and
                        // clamps to two lines with an ellipsis.
                        AppText(
                            text = safeString(c["CourseName"], "نام دوره نامشخص"),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 4.dp),
                            fontSize = 13.sp,
                            color = Color(0xFF333333),
                            fontFamily = RNFonts.yekan_Bakh_Bold,
                            textAlign = TextAlign.Right,
                            lineHeight = 18.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 3.dp, bottom = 5.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The discounted layout shows the regular price struck through in grey
                            // above the special price in red. It is reached only when both prices
                            // are positive.
                            if (discountPercent > 0) {
                                Column(horizontalAlignment = Alignment.Start) {
                                    AppText(
                                        text = if (regularPriceNum <= 0) "رایگان" else formatPrice(regularPriceNum),
                                        modifier = Modifier.padding(bottom = 2.dp),
                                        fontSize = 9.sp,
                                        color = Color(0xFF999999),
                                        fontFamily = RNFonts.yekan_Bakh_Regular,
                                        textAlign = TextAlign.Right,
                                        decoration = TextDecoration.LineThrough
                                    )
                                    AppText(
                                        text = if (specialPriceNum <= 0) "رایگان" else formatPrice(specialPriceNum),
                                        fontSize = 12.sp,
                                        color = Color(0xFFFF6B6B),
                                        fontFamily = RNFonts.yekan_Bakh_Bold,
                                        textAlign = TextAlign.Right
                                    )
                                }
                            } else {
                                // Without a discount only the regular price shows. A zero or
                                // negative amount is shown as the free label in green instead of
                                // the primary color.
                                AppText(
                                    text = if (regularPriceNum <= 0) "رایگان" else formatPrice(regularPriceNum),
                                    fontSize = 12.sp,
                                    color = if (regularPriceNum <= 0) Color(0xFF10B981) else CyritroColors.primary,
                                    fontFamily = RNFonts.yekan_Bakh_Bold,
                                    textAlign = TextAlign.Right
                                )
                            }
                        }
                    }
                }

                Column(modifier = Modifier.fillMaxWidth()) {
                    // Modifier order matters here: the bottom padding sits outside, the border is
                    // drawn across the top of the remaining area, and the 6dp top padding keeps
                    // the icon row below the line.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 3.dp)
                            .courseCardTopBorder(CyritroColors.light)
                            .padding(top = 6.dp)
                    ) {
                        RowReverse(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 3.dp),
                        ) {
                            MaterialIcons(name = "location-on", size = 14.dp, color = CyritroColors.primary)
                        }
                        // The 18dp right inset indents the address text; a placeholder message is
                        // shown when no address is present.
                        AppText(
                            text = safeString(
                                c["CourseAddress"],
                                "اطلاعات محل برگزاری موجود نیست"
                            ),
                            fontSize = 11.sp,
                            fontFamily = RNFonts.yekan_Bakh_Bold,
                            color = Color(0xFFA0A0A0),
                            lineHeight = 16.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            textAlign = TextAlign.Right,
                            modifier = Modifier
                                .fillMaxWidth()
                                .absolutePadding(right = 18.dp)
                        )
                    }
                }
            }
        }
    }
}


/**
 * Shows the remote cover when it can, and the bundled new_course drawable otherwise, both cropped
 * to fill the box.
 */
@Composable
fun CourseCardCoverImage(imageUrl: String?) {
    // The error flag is keyed on imageUrl, so a card that gets a different URL retries loading
    // instead of keeping the old failure.
    var imageErrored by remember(imageUrl) { mutableStateOf(false) }
    // A null or empty URL, or an earlier load error, skips ApiConfig.resolveMediaUrl entirely and
    // leads to the local drawable.
    val resolvedImageUrl = if (imageUrl.isNullOrEmpty() || imageErrored) null else ApiConfig.resolveMediaUrl(imageUrl)

    if (resolvedImageUrl != null) {
        // When loading fails, onError sets the flag; the next recomposition resolves to null and
        // swaps in the local image.
        AsyncImage(
            model = resolvedImageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            onError = { imageErrored = true },
            contentScale = ResizeMode.cover
        )
    } else {
        LocalImage(
            resource = Res.drawable.new_course,
            modifier = Modifier.fillMaxSize(),
            resizeMode = ResizeMode.cover,
        )
    }
}

/**
 * Draws behind the content as a strip 1dp tall across the full width at the top edge; it adds no
 * layout space, which is why callers pad beneath it.
 */
fun Modifier.courseCardTopBorder(color: Color): Modifier =
    this.drawBehind {
        drawRect(
            color = color,
            size = Size(size.width, 1.dp.toPx())
        )
    }

/**
 * Matching is on exact double values. 1 gives in-person, 2 gives virtual and 3 gives both, with
 * isPresential true for 1 and 3. Any other number, fractional ones included, yields the grey
 * unknown entry.
 */
private fun getCourseTypeInfo(typeNum: Double): CourseTypeInfo =
    when (typeNum) {
        1.0 -> CourseTypeInfo(
            text = "حضوری",
            isPresential = true,
            color = Color(0xFF4CAF50L),
            icon = "group"
        )

        2.0 -> CourseTypeInfo(
            text = "مجازی",
            isPresential = false,
            color = Color(0xFF2196F3L),
            icon = "computer"
        )

        3.0 -> CourseTypeInfo(
            text = "حضوری و مجازی",
            isPresential = true,
            color = Color(0xFFff9800L),
            icon = "swap-horiz"
        )

        else -> CourseTypeInfo(
            text = "نامشخص",
            isPresential = false,
            color = Color(0xFF9E9E9EL),
            icon = "help-outline"
        )
    }
