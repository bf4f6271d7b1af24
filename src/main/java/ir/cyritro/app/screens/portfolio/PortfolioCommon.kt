/*
 * Shared pieces for the portfolio list screens: builders for paged query maps, identifier pickers
 * for JSON items, and Compose views for cards, skeleton placeholders and the empty, error and
 * loading-footer states. Items arrive as JsonObject and are read field by field through the
 * network helpers. PortfolioCard is the entry point for a grid cell: it shows
 * PortfolioGridSkeleton for a null item and otherwise PortfolioGridCard, which puts
 * PortfolioCardImage at its top. The skeleton runs one infinite transition and passes its progress
 * to every PortfolioBone, so all bones of a card change in step.
 */
package ir.cyritro.app.screens.portfolio

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.getDouble
import ir.cyritro.app.network.getInt
import ir.cyritro.app.network.getLong
import ir.cyritro.app.network.getStr
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.portfolio_icon
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsToFixed
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Twenty items per page; the query builders below take pageSize as a parameter and do not read
 * this constant themselves.
 */
const val PORTFOLIO_PAGE_SIZE = 20

// Theme colors
val PortfolioPrimary = Color(0xFF667EEA)
val PortfolioSuccess = Color(0xFF2ECC71)
val PortfolioWarning = Color(0xFFF39C12)
val PortfolioGold = Color(0xFFFFD700)
val PortfolioDark = Color(0xFF2C3E50)
/**
 * PortfolioMuted colours the secondary text, dates, the rating value and the loading label;
 * PortfolioGreyIcon colours the state icons and their subtitles.
 */
val PortfolioMuted = Color(4284900966)
val PortfolioGreyIcon = Color(4288585374)
val PortfolioPageBg = Color(0xFFF8FAFC)
val PortfolioIndigo = Color(0xFF6366F1)

// An Int id when the number fits, otherwise the Long, otherwise the string, otherwise 1.
private fun jsonId(element: JsonElement): Any {
    // A value that fits in an Int is narrowed, so 42L comes back as the Int 42 while 5000000000L
    // stays a Long.
    element.getLong()?.let { l -> return if (l in Int.MIN_VALUE..Int.MAX_VALUE) l.toInt() else l }
    element.getStr()?.let { return it }
    // Reached only when getLong and getStr both yield null for the element.
    return 1
}

/**
 * Only the two filter keys are read and each is copied only when it passes jsTruthy, as the string
 * jsToString makes of it; a failing filter leaves its key out instead of sending an empty value.
 * For example, a blank filterTitle with filterMemberId 7 gives a map with filterMemberId,
 * currentPage and pageSize. The paging keys are always set.
 */
fun allPortfolioQuery(currentPage: Int, pageSize: Int, filters: Map<String, Any?>): Map<String, Any?> {
    val q = mutableMapOf<String, Any?>()
    filters["filterTitle"]?.takeIf { it.jsTruthy() }?.let { q["filterTitle"] = it.jsToString() }
    filters["filterMemberId"]?.takeIf { it.jsTruthy() }?.let { q["filterMemberId"] = it.jsToString() }
    q["currentPage"] = currentPage
    q["pageSize"] = pageSize
    return q
}

/**
 * The user id fills filterMemberId; a null or falsy id leaves that key out, so the map holds only
 * the paging keys, the same shape allPortfolioQuery returns when no filter passes.
 */
fun myPortfolioQuery(currentPage: Int, pageSize: Int, userId: Any?): Map<String, Any?> {
    val q = mutableMapOf<String, Any?>()
    userId?.takeIf { it.jsTruthy() }?.let { q["filterMemberId"] = it.jsToString() }
    q["currentPage"] = currentPage
    q["pageSize"] = pageSize
    return q
}

/**
 * Tries PotfolioId first, then PortfolioId, and only if neither passes jsTruthy falls back to the
 * position, so the item at index 3 without an id gets "portfolio-3". A positional key follows the
 * slot, not the item, if the list order changes.
 */
fun portfolioItemKey(item: JsonObject, index: Int): String =
    item["PotfolioId"].takeIf { it.jsTruthy() }?.jsToString()
        ?: item["PortfolioId"].takeIf { it.jsTruthy() }?.jsToString()
        ?: "portfolio-$index"

/**
 * Same order of fields as portfolioItemKey, then the item's own index field, each passed through
 * jsonId so numeric ids come back as Int or Long. When none passes jsTruthy the result is 1; a
 * truthy field that jsonId can read neither as a number nor as a string also gives 1.
 */
fun portfolioPressId(item: JsonObject): Any =
    item["PotfolioId"].takeIf { it.jsTruthy() }?.let { jsonId(it) }
        ?: item["PortfolioId"].takeIf { it.jsTruthy() }?.let { jsonId(it) }
        ?: item["index"].takeIf { it.jsTruthy() }?.let { jsonId(it) }
        ?: 1

// When animated the bone pulses its opacity; otherwise its color shifts toward the highlight.
@Composable
private fun PortfolioBone(modifier: Modifier, cornerRadius: Dp = 8.dp, progress: Float, animated: Boolean) {
    val base = Color(0xFFE0E0E0)
    val highlight = Color(0xFFF0F0F0)
    // In the static mode the colour tracks progress, so progress 0.5 paints a grey halfway between
    // base and highlight.
    val color = if (animated) {
        base
    } else {
        lerp(base, highlight, progress)
    }
    // When animated, opacity runs from 0.4 at progress 0 to 1.0 at progress 1, so progress 0.5
    // gives 0.7. The caller's modifier comes first in the chain, so any padding it carries stays
    // outside the drawn fill, and clipping before the background rounds the fill's corners.
    Box(
        modifier
            .alpha(if (animated) 0.4f + 0.6f * progress else 1f)
            .clip(RoundedCornerShape(cornerRadius))
            .background(color, RectangleShape)
    )
}

@Composable
fun PortfolioCardImage(item: JsonObject) {
    val url = item.str("FeaturedImageURL")
    // Keyed on the url, so a new url resets the flag and gets a fresh load attempt even after the
    // previous one failed.
    var errorFallback by remember(url) { mutableStateOf(false) }
    // A url that is blank or ends with a slash, such as a bare folder path, counts as having no
    // image.
    val hasImage = !url.isNullOrBlank() && !url.trim().endsWith("/") && url.trim().isNotEmpty()
    Box(
        Modifier
            .fillMaxWidth()
            .height(140.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The placeholder icon fills the 140 dp header both when there is no usable url and after
        // a load error.
        if (!hasImage || errorFallback) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF5F5F5), RectangleShape),
                contentAlignment = Alignment.Center,
            ) {
                LocalImage(
                    Res.drawable.portfolio_icon,
                    Modifier.fillMaxSize(),
                    ResizeMode.cover,
                )
            }
        } else {
            // When resolveMediaUrl returns null the same placeholder is drawn, only aligned to the
            // top start.
            val resolved = ApiConfig.resolveMediaUrl(url)
            if (resolved == null) {
                Box(
                    Modifier.fillMaxSize().background(Color(0xFFF5F5F5), RectangleShape),
                    contentAlignment = Alignment.TopStart,
                ) {
                    LocalImage(
                        Res.drawable.portfolio_icon,
                        Modifier.fillMaxSize(),
                        ResizeMode.cover,
                    )
                }
            } else {
                // A failed load sets errorFallback, and the recomposition that follows swaps in
                // the placeholder; no new attempt is made until the url changes.
                AsyncImage(
                    model = resolved,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    onError = { errorFallback = true },
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

@Composable
fun PortfolioCircleButton(
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
    backgroundColor: Color = Color.White.copy(alpha = 0.9f),
    elevation: Dp = 5.dp,
    shadowColor: Color = Color.Black,
    onPress: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // The shadow is applied before the clip so the clip does not cut it away, and the background
    // after the clip so the fill is circular.
    Box(
        modifier
            .size(size)
            .rnShadow(elevation, CircleShape, shadowColor)
            .clip(CircleShape)
            .background(backgroundColor, RectangleShape)
            .touchableOpacity(onClick = onPress),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
fun PortfolioGridCard(item: JsonObject, showStatusBadge: Boolean, onClick: () -> Unit) {
    // The card has a fixed height of 270 dp: 140 dp for the image and the rest for the text
    // column, which takes the remaining space through weight.
    Box(
        Modifier
            .fillMaxWidth()
            .height(270.dp)
            .rnShadow(3.dp, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White, RectangleShape)
            .touchableOpacity(activeOpacity = 0.8f, onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(Modifier.fillMaxSize()) {
            PortfolioCardImage(item)
            // SpaceBetween keeps the title and description at the top and pushes the date and
            // rating row to the bottom of the card.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(12.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                Column {
                    AppText(
                        text = item["Title"].toPersianDigits(),
                        fontSize = 15.sp,
                        lineHeight = 22.sp,
                        color = PortfolioDark,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Right,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .fillMaxWidth()
                            .absolutePadding(bottom = 6.dp),
                    )
                    // A missing or empty description shows a fixed Persian placeholder sentence
                    // instead.
                    val desc = item.str("Description")?.takeIf { it.isNotEmpty() } ?: "بدون توضیحات"
                    AppText(
                        text = desc.toPersianDigits(),
                        fontSize = 12.sp,
                        lineHeight = 18.sp,
                        color = PortfolioMuted,
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Right,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .fillMaxWidth()
                            .absolutePadding(bottom = 10.dp),
                    )
                }
                // The date group and the rating group sit at opposite ends of the row.
                RowReverse(
                    Modifier.fillMaxWidth(),
                    Arrangement.SpaceBetween,
                    Alignment.CenterVertically,
                ) {
                    RowReverse(verticalAlignment = Alignment.CenterVertically) {
                        MaterialIcons(name = "calendar-month", size = 14.dp, color = PortfolioMuted)
                        // A missing ShamsiInsertDate shows as empty text next to the calendar
                        // icon.
                        AppText(
                            text = (item.str("ShamsiInsertDate") ?: "").toPersianDigits(),
                            fontSize = 11.sp,
                            color = PortfolioMuted,
                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                            modifier = Modifier.absolutePadding(right = 4.dp),
                        )
                    }
                    val rating = item["Rating"]
                    // The star and value are left out entirely when Rating fails jsTruthy.
                    if (rating.jsTruthy()) {
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            MaterialIcons(name = "star", size = 14.dp, color = PortfolioGold)
                            // The value is formatted with jsToFixed(1); a truthy Rating that
                            // getDouble cannot read is shown as 0.0 formatted the same way.
                            AppText(
                                text = (rating.getDouble() ?: 0.0).jsToFixed(1).toPersianDigits(),
                                fontSize = 11.sp,
                                color = PortfolioMuted,
                                fontFamily = RNFonts.Yekan_Bakh_Bold,
                                modifier = Modifier.absolutePadding(left = 3.dp),
                            )
                        }
                    }
                }
            }
        }
        // An Int count is used as is, a fractional one is truncated, so 12.7 shows 12, and a
        // missing count shows 0.
        val likes = item["LikeCount"].getInt() ?: item["LikeCount"].getDouble()?.toInt() ?: 0
        // Declared after the Column inside the Box, so the badge draws on top of the image. The
        // first padding moves the pill 8 dp in from the top-left corner, and the padding after the
        // background spaces the icon and count inside the pill.
        Row(
            Modifier
                .align(AbsoluteAlignment.TopLeft)
                .absolutePadding(left = 8.dp, top = 8.dp)
                .background(
                    rgba(233, 30, 99, 0.8f),
                    RoundedCornerShape(15.dp),
                )
                .absolutePadding(left = 6.dp, top = 3.dp, right = 6.dp, bottom = 3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MaterialIcons(name = "favorite", size = 14.dp, color = Color.White)
            AppText(likes.toString().toPersianDigits(), fontSize = 11.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold)
        }
        // The status badge shows only on request; an Active value that passes jsTruthy gives the
        // success colour and the published label, anything else the warning colour and the draft
        // label.
        if (showStatusBadge) {
            val active = item["Active"].jsTruthy()
            Box(
                Modifier
                    .align(AbsoluteAlignment.TopRight)
                    .absolutePadding(top = 8.dp, right = 8.dp)
                    .background(if (active) PortfolioSuccess else PortfolioWarning, RoundedCornerShape(10.dp))
                    .absolutePadding(left = 6.dp, top = 3.dp, right = 6.dp, bottom = 3.dp),
            ) {
                AppText(
                    text = if (active) "منتشر شده" else "پیش نویس",
                    fontSize = 10.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                )
            }
        }
    }
}

@Composable
fun PortfolioGridSkeleton(height: Dp, animated: Boolean) {
    val infinite = rememberInfiniteTransition()
    // One value climbs from 0 to 1 over 1000 ms and then falls back, so a full pulse lasts 2000 ms
    // and every bone in the card reads the same progress.
    val progress by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse,
        ),
    )
    // The height comes from the caller, while the image bone is always 140 dp; the text bones take
    // part of the rest.
    Column(
        Modifier
            .fillMaxWidth()
            .height(height)
            .rnShadow(3.dp, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White, RectangleShape),
    ) {
        Box(Modifier.fillMaxWidth().height(140.dp).padding(0.dp)) {
            PortfolioBone(Modifier.fillMaxSize(), cornerRadius = 12.dp, progress = progress, animated = animated)
        }
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            // Padding comes before height in the chain, so each text bone is drawn at its given
            // height with an 8 dp gap under it.
            PortfolioBone(
                Modifier.fillMaxWidth(0.9f).align(Alignment.Start).padding(bottom = 8.dp).height(16.dp),
                progress = progress,
                animated = animated,
            )
            PortfolioBone(
                Modifier.fillMaxWidth(0.7f).align(Alignment.Start).padding(bottom = 8.dp).height(14.dp),
                progress = progress,
                animated = animated,
            )
            RowReverse(
                Modifier.fillMaxWidth().padding(top = 10.dp),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically,
            ) {
                RowReverse(verticalAlignment = Alignment.CenterVertically) {
                    PortfolioBone(Modifier.size(14.dp).absolutePadding(left = 4.dp), cornerRadius = 7.dp, progress = progress, animated = animated)
                    PortfolioBone(Modifier.width(60.dp).height(12.dp), progress = progress, animated = animated)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    PortfolioBone(Modifier.size(14.dp).absolutePadding(right = 4.dp), cornerRadius = 7.dp, progress = progress, animated = animated)
                    PortfolioBone(Modifier.width(25.dp).height(12.dp), progress = progress, animated = animated)
                }
            }
        }
    }
}

@Composable
fun PortfolioEmptyState() {
    // Fills only the width, so it can sit inside a list, while the error state below fills the
    // whole size.
    Column(
        Modifier
            .fillMaxWidth()
            .absolutePadding(left = 40.dp, top = 60.dp, right = 40.dp, bottom = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        MaterialIcons(name = "brush", size = 80.dp, color = PortfolioGreyIcon)
        AppText(
            text = "هیچ نمونه کاری موجود نیست",
            fontSize = 20.sp,
            color = PortfolioDark,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 20.dp),
        )
        AppText(
            text = "در حال حاضر نمونه کاری برای نمایش وجود ندارد",
            fontSize = 16.sp,
            color = PortfolioGreyIcon,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            modifier = Modifier.padding(top = 12.dp),
        )
    }
}

@Composable
fun PortfolioErrorState(onRetry: () -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .absolutePadding(left = 40.dp, top = 60.dp, right = 40.dp, bottom = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        MaterialIcons(name = "error", size = 80.dp, color = PortfolioGreyIcon)
        AppText(
            text = "خطا در دریافت اطلاعات",
            fontSize = 20.sp,
            color = PortfolioDark,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 20.dp),
        )
        AppText(
            text = "لطفاً اتصال اینترنت خود را بررسی کنید",
            fontSize = 16.sp,
            color = PortfolioGreyIcon,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            modifier = Modifier.padding(top = 12.dp),
        )
        // The retry pill is shadowed in the primary colour; clipping before the background gives
        // it rounded ends, and the padding after touchableOpacity sets its size around the label.
        RowReverse(
            Modifier
                .padding(top = 24.dp)
                .rnShadow(8.dp, RoundedCornerShape(25.dp), PortfolioPrimary)
                .clip(RoundedCornerShape(25.dp))
                .background(PortfolioPrimary, RectangleShape)
                .touchableOpacity(onClick = onRetry)
                .absolutePadding(left = 20.dp, top = 12.dp, right = 20.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText(
                text = "تلاش مجدد",
                color = Color.White,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
            )
        }
    }
}

@Composable
fun PortfolioLoadingFooter() {
    // A small spinner with a text label, centred on one row.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = PortfolioPrimary,
            strokeWidth = 2.dp,
        )
        AppText(
            text = "در حال بارگذاری...",
            fontSize = 14.sp,
            color = PortfolioMuted,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            modifier = Modifier.absolutePadding(left = 10.dp),
        )
    }
}

// The screens name these three colours in lower camel case.
@get:JvmName("getPortfolioPrimaryColor")
val portfolioPrimary: Color get() = PortfolioPrimary
/**
 * Each getter needs its own JvmName because portfolioPageBg and PortfolioPageBg would otherwise
 * both compile to a getter named getPortfolioPageBg and clash on the JVM; the same holds for the
 * other two.
 */
@get:JvmName("getPortfolioPageBgColor")
val portfolioPageBg: Color get() = PortfolioPageBg
@get:JvmName("getPortfolioIndigoColor")
val portfolioIndigo: Color get() = PortfolioIndigo

/**
 * A grid card that fades in after its turn: the list's delay plus 50 ms for each card before it.
 * A press reports the card's item.
 */
@Composable
fun PortfolioCard(item: JsonObject?, width: Float, index: Int, delay: Float, onPress: (JsonObject) -> Unit) {
    // Starts at 0, so the cell stays invisible until its turn, and remember keeps the value across
    // recompositions.
    val alpha = androidx.compose.runtime.remember { androidx.compose.animation.core.Animatable(0f) }
    // Keyed on Unit, so the fade runs once when the cell enters the composition and is not
    // replayed when the item changes. With a delay of 100 and index 3, the cell waits 250 ms and
    // then fades in over 300 ms; index 40 waits 2100 ms.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        kotlinx.coroutines.delay((delay + index * 50).toLong())
        alpha.animateTo(1f, androidx.compose.animation.core.tween(300))
    }
    // The width arrives as a plain Float and is read as dp; the 5 dp padding is taken from inside
    // that width.
    Box(
        Modifier
            .width(width.dp)
            .padding(5.dp)
            .graphicsLayer { this.alpha = alpha.value }
    ) {
        // A null item is a placeholder shown while the first page loads.
        if (item == null) PortfolioGridSkeleton(270.dp, true) else PortfolioGridCard(item, false) { onPress(item) }
    }
}
