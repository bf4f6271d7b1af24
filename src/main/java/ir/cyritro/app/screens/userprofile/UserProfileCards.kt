/*
 * Renders the profile screen's cards for blog posts, courses, gallery images, portfolio items and
 * products. Each card reads its fields straight from a JsonElement and passes that same element
 * back through onClick when tapped. Every public card uses the same modifier chain: outer bottom
 * spacing, then a shadow and a clip with one shape, a white background and a touch handler. For
 * most cards the image comes from imageUrl, which builds an API path from a file-name key or falls
 * back to FeaturedImageURL, and UpRemoteOrLocal shows a bundled drawable when that yields null.
 * The blog card instead keeps its own loading and error state in UpBlogImage.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.double
import ir.cyritro.app.network.get
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.blog_post_icon
import ir.cyritro.app.resources.main_icon
import ir.cyritro.app.resources.new_course
import ir.cyritro.app.resources.portfolio_icon
import ir.cyritro.app.resources.product_icon
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.formatPrice
import ir.cyritro.app.utils.safeNumber
import ir.cyritro.app.utils.safeString
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonElement
import org.jetbrains.compose.resources.DrawableResource
import kotlin.math.roundToInt

/**
 * The blog, course and portfolio cards pass this one shape to both rnShadow and clip, so the
 * shadow outline follows the same 20dp corners the content is cut to.
 */
private val CardShape20 = RoundedCornerShape(20.dp)

@Composable
fun UpBlogCard(element: JsonElement, onClick: (JsonElement) -> Unit) {
    // Modifier order matters here. The bottom padding comes before the shadow, clip and
    // background, so those 20dp stay an unpainted, untappable gap below the card. touchableOpacity
    // comes last, so its press area matches the clipped white card.
    Column(
        modifier = Modifier
            .width(280.dp)
            .padding(bottom = 20.dp)
            .rnShadow(1.dp, CardShape20)
            .clip(CardShape20)
            .background(Color.White)
            .touchableOpacity(activeOpacity = 0.8f, onClick = { onClick(element) }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image sits flush against the card's top edge, outside the 16dp text padding below
        // it.
        UpBlogImage(element)
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // safeString is given a fallback label so the card still shows a heading when Title is
            // absent; long titles are cut to two lines with an ellipsis.
            AppText(
                text = safeString(element["Title"].str, "عنوان مقاله"),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                fontSize = 16.sp,
                color = Color(0xFF2C3E50L),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Right,
                lineHeight = 24.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            RowReverse(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RowReverse(verticalAlignment = Alignment.CenterVertically) {
                    MaterialIcons(
                        name = "calendar-month",
                        size = 16.dp,
                        color = Color(0xFF666666L),
                    )
                    // A missing date becomes an empty string, which leaves only the calendar icon
                    // visible in this row.
                    val str = element["ShamsiInsertDate"].str ?: ""
                    AppText(
                        text = toPersianDigits(str),
                        modifier = Modifier.absolutePadding(right = 6.dp),
                        fontSize = 12.sp,
                        color = Color(0xFF666666L),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                    )
                }
                RowReverse(verticalAlignment = Alignment.CenterVertically) {
                    MaterialIcons(
                        name = "favorite",
                        size = 16.dp,
                        color = Color(0xFFFF6B6BL),
                    )
                    // A missing LikeCount reads as 0.0 and prints as 0. jsCount drops the fraction
                    // only for whole values, so 12.0 prints as 12 while 12.5 stays 12.5.
                    val d = element["LikeCount"].double ?: 0.0
                    AppText(
                        text = toPersianDigits(d.jsCount()),
                        modifier = Modifier.absolutePadding(right = 8.dp),
                        fontSize = 12.sp,
                        color = Color(0xFF666666L),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                    )
                }
            }
        }
    }
}

@Composable
private fun UpBlogImage(element: JsonElement) {
    val fileName = element["FeaturedImageFileName"].str
    val direct = element["FeaturedImageURL"].str
    // Both fields must be non-empty, but only FeaturedImageURL is actually loaded. A URL ending in
    // a slash names no file, so it counts as no image: the placeholder is shown and no request is
    // made.
    val hasImage = !fileName.isNullOrEmpty() && !direct.isNullOrEmpty() && !direct.endsWith("/")
    // Both flags are keyed on the URL. A card reused for a different post therefore starts over in
    // the loading state instead of keeping the previous image's error.
    var failed by remember(direct) { mutableStateOf(false) }
    var loading by remember(direct) { mutableStateOf(true) }
    // After an error this branch replaces the AsyncImage entirely, so no retry happens until
    // direct changes.
    if (!hasImage || failed) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .background(Color(0xFFF5F5F5L)),
            contentAlignment = Alignment.Center,
        ) {
            LocalImage(
                resource = Res.drawable.blog_post_icon,
                modifier = Modifier.fillMaxSize(),
                resizeMode = ResizeMode.cover,
            )
        }
        return
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // zIndex(1f) keeps this placeholder above the AsyncImage even though it is composed first.
        // It disappears once either callback clears loading.
        if (loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(1f)
                    .background(Color(0xFFF5F5F5L)),
                contentAlignment = Alignment.Center,
            ) {
                MaterialIcons(
                    name = "article",
                    size = 40.dp,
                    color = Color(0xFFCCCCCCL),
                )
            }
        }
        // Coil is called directly here, so its success and error callbacks can set the loading and
        // failed flags. onSuccess also clears failed.
        coil3.compose.AsyncImage(
            model = direct,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            onSuccess = { loading = false; failed = false },
            onError = { failed = true; loading = false },
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Uses the same modifier order as UpBlogCard, with a 300dp width and a 2dp shadow.
 */
@Composable
fun UpCourseCard(element: JsonElement, onClick: (JsonElement) -> Unit) {
    Column(
        modifier = Modifier
            .width(300.dp)
            .padding(bottom = 20.dp)
            .rnShadow(2.dp, CardShape20)
            .clip(CardShape20)
            .background(Color.White)
            .touchableOpacity(activeOpacity = 0.8f, onClick = { onClick(element) }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image comes from the course file name through the Course/GetCourseImage/ endpoint.
        // Without one it uses FeaturedImageURL, and without that the bundled new_course drawable.
        UpRemoteOrLocal(
            remote = imageUrl(element, "CourseImageFileName", "Course/GetCourseImage/"),
            local = Res.drawable.new_course,
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp),
        )
        Column(
            modifier = Modifier.padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                text = safeString(element["CourseName"].str, "نام دوره"),
                modifier = Modifier.padding(bottom = 10.dp),
                fontSize = 16.sp,
                color = upDark,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            RowReverse(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // coursePrice picks the first positive amount among the sale price, list price and
                // registration amount, and otherwise shows the free label.
                AppText(
                    text = coursePrice(element),
                    modifier = Modifier.absolutePadding(right = 5.dp),
                    fontSize = 14.sp,
                    color = upSuccess,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                )
            }
        }
    }
}

/**
 * A fixed 120dp square tile with a smaller 15dp corner radius, built with the same padding,
 * shadow, clip and touch order as the other cards.
 */
@Composable
fun UpGalleryCard(element: JsonElement, onClick: (JsonElement) -> Unit) {
    Box(
        modifier = Modifier
            .padding(bottom = 20.dp)
            .size(120.dp)
            .rnShadow(2.dp, RoundedCornerShape(15.dp))
            .clip(RoundedCornerShape(15.dp))
            .background(Color.White)
            .touchableOpacity(activeOpacity = 0.8f, onClick = { onClick(element) }),
        contentAlignment = Alignment.TopStart,
    ) {
        // Fills the whole tile, so the like badge composed after it is drawn on top of the image.
        UpRemoteOrLocal(
            remote = imageUrl(element, "ImageFileName", "ImageGallery/GetImage/"),
            local = Res.drawable.main_icon,
            modifier = Modifier.fillMaxSize(),
        )
        // The first absolutePadding sits before clip and background, so it acts as an 8dp offset
        // from the tile's top-right corner. The second comes after them, so it pads the text
        // inside the dark pill.
        RowReverse(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .absolutePadding(top = 8.dp, right = 8.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.Black.copy(alpha = 0.6f))
                .absolutePadding(left = 8.dp, top = 4.dp, right = 8.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MaterialIcons(
                name = "favorite",
                size = 16.dp,
                color = Color(0xFFFF4757L),
            )
            // When str yields a value, it is shown as is. Only when str is null is the numeric
            // reading formatted with jsCount, and a Likes field that yields neither falls back to
            // 0.
            val likes = element["Likes"].str
                ?: element["Likes"].double?.jsCount() ?: "0"
            AppText(
                text = toPersianDigits(likes),
                modifier = Modifier.absolutePadding(right = 4.dp),
                fontSize = 11.sp,
                color = Color.White,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
            )
        }
    }
}

/**
 * The image fills the whole 280 by 200dp card, and the title is laid over it rather than placed
 * below.
 */
@Composable
fun UpPortfolioCard(element: JsonElement, onClick: (JsonElement) -> Unit) {
    Box(
        modifier = Modifier
            .padding(bottom = 20.dp)
            .width(280.dp)
            .height(200.dp)
            .rnShadow(5.dp, CardShape20)
            .clip(CardShape20)
            .background(Color.White)
            .touchableOpacity(activeOpacity = 0.8f, onClick = { onClick(element) }),
        contentAlignment = Alignment.TopStart,
    ) {
        UpRemoteOrLocal(
            remote = imageUrl(element, "ImageFileName", "Portfolio/GetImage/"),
            local = Res.drawable.portfolio_icon,
            modifier = Modifier.fillMaxSize(),
        )
        // The gradient is composed after the image, so it is drawn over it and keeps the white
        // title readable on bright photos.
        LinearGradient(
            colors = listOf(
                Color.Transparent,
                Color.Black.copy(alpha = 0.7f),
            ),
            modifier = Modifier.fillMaxSize(),
        ) {
            // Arrangement.Bottom pushes the title down to the lower edge of the card, inside 15dp
            // of padding.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(15.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                AppText(
                    text = safeString(element["Title"].str, "عنوان پروژه"),
                    modifier = Modifier.padding(bottom = 5.dp),
                    fontSize = 16.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@Composable
fun UpProductCard(element: JsonElement, onClick: (JsonElement) -> Unit) {
    // safeNumber turns the optional readings into plain numbers, so the comparisons and arithmetic
    // below need no null checks.
    val price = safeNumber(element["Price"].double)
    val special = safeNumber(element["SpecialSalePrice"].double)
    // Percentage off the list price, rounded: a price of 200000 and a special of 150000 give
    // (50000 / 200000) * 100 = 25. If either value is zero or less, the result is 0. A special
    // above the price gives a negative value. In all of these cases no badge appears and the plain
    // price is shown.
    val discount = if (special > 0 && price > 0) (((price - special) / price) * 100).roundToInt() else 0
    // Read once here and used below to decide whether the unavailable overlay covers the image.
    val active = element["Active"].bool
    Column(
        modifier = Modifier
            .width(180.dp)
            .padding(bottom = 20.dp)
            .rnShadow(2.dp, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .touchableOpacity(activeOpacity = 0.8f, onClick = { onClick(element) }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // aspectRatio(1f) makes the image area a square as wide as the 180dp card. The grey
        // background shows while or where the image does not cover it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(Color(0xFFF5F5F5L)),
            contentAlignment = Alignment.TopStart,
        ) {
            UpRemoteOrLocal(
                remote = imageUrl(element, "ProductImageFileName", "Product/GetProductImage/"),
                local = Res.drawable.product_icon,
                modifier = Modifier.fillMaxSize(),
            )
            if (discount > 0) {
                Box(
                    modifier = Modifier
                        .align(AbsoluteAlignment.TopRight)
                        .absolutePadding(top = 8.dp, right = 8.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFFFF6B6BL))
                        .absolutePadding(left = 6.dp, top = 3.dp, right = 6.dp, bottom = 3.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    AppText(
                        text = toPersianDigits(discount.toString()) + "% تخفیف",
                        fontSize = 10.sp,
                        color = Color.White,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // This overlay is composed after the discount badge, so for an inactive product it
            // covers the badge too.
            if (!active) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.6f)),
                    contentAlignment = Alignment.Center,
                ) {
                    AppText(
                        text = "ناموجود",
                        fontSize = 14.sp,
                        color = Color.White,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        // The 85dp minimum height with SpaceBetween keeps the name at the top and the price at the
        // bottom, so cards with shorter names keep the same minimum height.
        Column(
            modifier = Modifier
                .padding(12.dp)
                .heightIn(min = 85.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                text = safeString(element["ProductName"].str, "نام محصول"),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp),
                fontSize = 13.sp,
                color = Color(0xFF333333L),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // With a discount, the list price is struck through above the sale price. discount
                // > 0 already means both values are positive.
                if (discount > 0) {
                    AppText(
                        text = formatPrice(price),
                        fontSize = 11.sp,
                        color = Color(0xFF999999L),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Center,
                        decoration = TextDecoration.LineThrough,
                    )
                    AppText(
                        text = formatPrice(special),
                        fontSize = 14.sp,
                        color = Color(0xFFFF6B6BL),
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    AppText(
                        text = formatPrice(price),
                        fontSize = 14.sp,
                        color = Color(0xFF667EEAL),
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

@Composable
private fun UpRemoteOrLocal(remote: String?, local: DrawableResource, modifier: Modifier) {
    // Only null selects the bundled drawable. This function has no fallback of its own if the
    // remote image fails to load.
    if (remote != null) {
        NetworkImage(url = remote, modifier = modifier, resizeMode = ResizeMode.cover)
    } else {
        LocalImage(resource = local, modifier = modifier, resizeMode = ResizeMode.cover)
    }
}

private fun coursePrice(element: JsonElement): String {
    val special = element["SpecialSalePrice"].double ?: 0.0
    val price = element["Price"].double ?: 0.0
    val register = element["RegisterAmount"].double ?: 0.0
    return when {
        // The order sets the priority, not the lowest amount. A special of 120000 wins even over a
        // price of 100000. With special and price both 0 and a registration amount of 50000, the
        // card shows 50000 formatted.
        special > 0 -> formatPrice(special)
        price > 0 -> formatPrice(price)
        register > 0 -> formatPrice(register)
        else -> "رایگان"
    }
}

/**
 * Builds the remote image address for a card. With fileKey holding a.jpg and the endpoint
 * Course/GetCourseImage/, upApi receives Course/GetCourseImage/a.jpg.
 */
private fun imageUrl(element: JsonElement, fileKey: String, endpoint: String): String? {
    val file = element[fileKey].str
    // An empty file name counts as missing. The FeaturedImageURL fallback is returned only when it
    // is non-empty; otherwise the result is null, which sends UpRemoteOrLocal to its bundled
    // drawable.
    return when {
        !file.isNullOrEmpty() -> upApi(endpoint + file)
        else -> element["FeaturedImageURL"].str?.takeIf { it.isNotEmpty() }
    }
}

// Whole numbers are printed without a fractional part, like JavaScript does.
private fun Double.jsCount(): String = if (this == toLong().toDouble()) toLong().toString() else this.toString()
