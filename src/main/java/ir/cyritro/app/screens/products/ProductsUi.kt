/*
 * Provides the shared Compose pieces for product list screens: a pulsing placeholder card shown
 * while loading, a product card built from a JSON product record, empty and error states, a
 * numbered pager and a floating round button. The card reads price and image fields from its
 * JsonElement and passes them through productDiscountPercent and productCardImageUrl, and it keeps
 * a per-element imageFailed flag so that a failed remote image falls back to the bundled icon. The
 * pager works out a window of at most five page numbers around currentPage and sends every tap
 * through a local go function. That function either calls onPageChange at once or first plays a
 * shrink-and-restore animation. Page buttons get their scale through productsGraphicsLayer.
 */
package ir.cyritro.app.screens.products

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.get
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.product_icon
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.formatPrice
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.safeNumber
import ir.cyritro.app.utils.safeString
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlin.math.roundToInt

const val PRODUCTS_PAGE_SIZE = 20

/**
 * Main accent colour: regular price text, retry button, the start of the arrow button gradient,
 * the active page fill and border, and the coloured shadows.
 */
internal val ProductsPrimary = Color(0xFF667EEA)

// Lower-case name the list screens use for the same colour.
@get:JvmName("getProductsPrimaryLowerCase")
internal val productsPrimary = ProductsPrimary

/**
 * Second gradient colour of the arrow buttons in the pager.
 */
internal val ProductsPrimaryDark = Color(0xFF764BA2)

/**
 * Title colour of the empty and error states.
 */
internal val ProductsDark = Color(0xFF2C3E50)

/**
 * A placeholder block whose opacity goes from 0.3 to 0.7 over 1200 ms and then back again, so one
 * full pulse takes 2400 ms. The caller's modifier comes first, so any size and clip it sets also
 * shape the grey background added here.
 */
@Composable
internal fun ProductsSkeletonBox(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition()
    val alpha by transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200),
            repeatMode = RepeatMode.Reverse,
        ),
    )

    Box(
        modifier = modifier
            .background(Color(0xFFE1E5E9))
            .graphicsLayer { this.alpha = alpha },
    )
}

/**
 * Follows the layout of ProductsProductCard: a square image area, an 85dp text block with 12dp
 * padding, two name bars at 80% and 60% width, and an 80×16dp price bar. Swapping the skeleton for
 * a real card therefore does not shift the grid.
 */
@Composable
internal fun ProductsCardSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White),
    ) {
        ProductsSkeletonBox(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(Color(0xFFF5F5F5)),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(85.dp)
                .padding(12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the name bars whatever height the price bar leaves, just as the
            // card's weighted name text does.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .absolutePadding(top = 4.dp, bottom = 4.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ProductsSkeletonBox(
                    Modifier
                        .fillMaxWidth(0.8f)
                        .height(14.dp)
                        .clip(RoundedCornerShape(7.dp)),
                )
                ProductsSkeletonBox(
                    Modifier
                        .padding(top = 6.dp)
                        .fillMaxWidth(0.6f)
                        .height(12.dp)
                        .clip(RoundedCornerShape(6.dp)),
                )
            }
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                ProductsSkeletonBox(
                    Modifier
                        .size(80.dp, 16.dp)
                        .clip(RoundedCornerShape(8.dp)),
                )
            }
        }
    }
}

/**
 * The whole card, image included, is one touch target, and onClick gets back the same element that
 * was passed in. Price and SpecialSalePrice are read through safeNumber. Both the discount badge
 * and the two-line price block depend on the derived percent, not on the raw special price.
 */
@Composable
fun ProductsProductCard(
    element: JsonElement,
    onClick: (JsonElement) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on element: when the card shows a different product, the flag resets and the remote
    // image is tried again. Without the key, the new product would inherit the previous product's
    // failure.
    var imageFailed by remember(element) { mutableStateOf(false) }
    val price = safeNumber(element.get("Price"))
    val specialPrice = safeNumber(element.get("SpecialSalePrice"))
    val discountPercent = productDiscountPercent(price, specialPrice)
    // Once imageFailed is true, productCardImageUrl returns null and the branch below swaps
    // AsyncImage for the local icon on the next composition.
    val imageUrl = productCardImageUrl(element, imageFailed)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .touchableOpacity(activeOpacity = 0.8f) { onClick(element) }
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(Color(0xFFF5F5F5)),
        ) {
            if (imageUrl != null) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    onSuccess = { if (imageFailed) imageFailed = false },
                    onError = { imageFailed = true },
                    contentScale = ResizeMode.cover,
                )
            } else {
                LocalImage(
                    resource = Res.drawable.product_icon,
                    modifier = Modifier.fillMaxSize(),
                    resizeMode = ResizeMode.cover,
                )
            }

            // A negative percent, from a special price above the price, hides the badge. For
            // example, price 100 and special 120 give -20, so there is no badge.
            if (discountPercent > 0) {
                Box(
                    modifier = Modifier
                        .align(AbsoluteAlignment.TopRight)
                        .zIndex(2f)
                        .absolutePadding(top = 8.dp, right = 8.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFFFF6B6B))
                        .absolutePadding(6.dp, 3.dp, 6.dp, 3.dp),
                ) {
                    AppText(
                        text = "${discountPercent.toString().toPersianDigits()}% تخفیف",
                        fontSize = 10.sp,
                        color = Color.White,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // Dims the image of a product that is not active.
            if (!element.get("Active").jsTruthy()) {
                // zIndex 3 puts this overlay above the badge, which is at zIndex 2, so an inactive
                // product's discount badge is covered as well.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(3f)
                        .background(Color(0f, 0f, 0f, 0.6f)),
                    contentAlignment = Alignment.Center,
                ) {
                    AppText(
                        text = "غیرفعال",
                        fontSize = 12.sp,
                        color = Color.White,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(85.dp)
                .padding(12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // At most two lines, over a 32dp minimum height (about two lines), keep the cards close to
            // one height whether the name is short or long. A missing name falls back to a placeholder label.
            AppText(
                text = element.get("ProductName").safeString("نام محصول"),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .heightIn(min = 32.dp),
                fontSize = 14.sp,
                color = Color(0xFF333333),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
                maxLines = 2,
            )

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The struck-through old price and the special price show only for a positive
                // rounded percent. Price 1000 with special 999 gives 0.1%, which rounds to 0, so
                // only the regular price appears.
                if (discountPercent > 0) {
                    AppText(
                        text = price.formatPrice(),
                        modifier = Modifier.padding(bottom = 2.dp),
                        fontSize = 11.sp,
                        color = Color(0xFF999999),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Center,
                        decoration = TextDecoration.LineThrough,
                    )
                    AppText(
                        text = specialPrice.formatPrice(),
                        fontSize = 14.sp,
                        color = Color(0xFFFF6B6B),
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    AppText(
                        text = price.formatPrice(),
                        fontSize = 14.sp,
                        color = ProductsPrimary,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * Checks in order and returns the first match. A failed earlier load gives null. Otherwise a
 * FeaturedImageURL that passes jsTruthy is resolved through ApiConfig.resolveMediaUrl. Otherwise a
 * file name from FeaturedImageFileName, or else ProductImageFileName, is added to the product
 * image path. Null means the card shows the bundled icon.
 */
fun productCardImageUrl(element: JsonElement, failed: Boolean): String? {
    if (failed) return null
    val featured = element.str("FeaturedImageURL")
    if (featured.jsTruthy()) return ApiConfig.resolveMediaUrl(featured)

    // Each field must pass jsTruthy on its own. A featured file name that fails the check falls
    // through to ProductImageFileName instead of ending the search.
    val fileName = element.str("FeaturedImageFileName")
        ?.takeIf { it.jsTruthy() }
        ?: element.str("ProductImageFileName")?.takeIf { it.jsTruthy() }
    if (fileName != null) {
        // The built address also goes through resolveMediaUrl, the same as a direct
        // FeaturedImageURL.
        return ApiConfig.resolveMediaUrl("https://media.example/api/MobileApp/Product/GetProductImage/$fileName")
    }
    return null
}

/**
 * Gives the share of price saved, as a whole percent. Price 250000 with special 200000 gives 50000
 * / 250000 × 100 = 20. roundToInt rounds ties upward, so 12.5 becomes 13. A price or special price
 * of zero or less returns 0, which also avoids dividing by zero.
 */
fun productDiscountPercent(price: Double, specialPrice: Double): Int =
    if (specialPrice <= 0 || price <= 0) {
        0
    } else {
        ((price - specialPrice) / price * 100).roundToInt()
    }

/**
 * The caller supplies both texts. The padding, icon size and text styles match ProductsErrorState,
 * so a screen can switch between the two without a layout jump.
 */
@Composable
fun ProductsEmptyState(
    title: String,
    subtitle: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .absolutePadding(left = 40.dp, top = 60.dp, right = 40.dp, bottom = 60.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaterialIcons(name = "shopping-bag", size = 80.dp, color = Color(0xFF9E9E9E))
        AppText(
            text = title,
            modifier = Modifier.padding(top = 20.dp),
            fontSize = 20.sp,
            color = ProductsDark,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        AppText(
            text = subtitle,
            modifier = Modifier.padding(top = 12.dp),
            fontSize = 16.sp,
            color = Color(0xFF9E9E9E),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
    }
}

/**
 * Fixed Persian title and hint under an icon, with one button that calls onRetry directly.
 */
@Composable
fun ProductsErrorState(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .absolutePadding(left = 40.dp, top = 60.dp, right = 40.dp, bottom = 60.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaterialIcons(name = "error", size = 80.dp, color = Color(0xFF9E9E9E))
        AppText(
            text = "خطا در دریافت اطلاعات",
            modifier = Modifier.padding(top = 20.dp),
            fontSize = 20.sp,
            color = ProductsDark,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        AppText(
            text = "لطفاً اتصال اینترنت خود را بررسی کنید",
            modifier = Modifier.padding(top = 12.dp),
            fontSize = 16.sp,
            color = Color(0xFF9E9E9E),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
        RowReverse(
            modifier = Modifier
                .padding(top = 24.dp)
                .rnShadow(8.dp, RoundedCornerShape(25.dp), ProductsPrimary)
                .clip(RoundedCornerShape(25.dp))
                .background(ProductsPrimary)
                .touchableOpacity(onClick = onRetry)
                .absolutePadding(20.dp, 12.dp, 20.dp, 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText(
                text = "تلاش مجدد",
                color = Color.White,
            )
        }
    }
}

/**
 * The buttons come in this order: a previous arrow, then the first page and an ellipsis when the
 * window starts later, then the window, then an ellipsis and the last page when it ends earlier,
 * and last a next arrow. useSharedScale chooses between one Animatable shared by all buttons, read
 * through pageScale, and a separate Animatable for each button inside AnimatedPageButton.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProductsPagination(
    currentPage: Int,
    totalPages: Int,
    onPageChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    useSharedScale: Boolean = false,
) {
    // Returns before any state is remembered, so with zero or one page nothing is drawn.
    if (totalPages <= 1) return
    val scope = rememberCoroutineScope()
    var animatingPage by remember { mutableStateOf<Int?>(null) }
    val sharedScale = remember { Animatable(1f) }
    // Shows up to five consecutive page numbers around the current page.
    var start = maxOf(1, currentPage - 2)
    val end = minOf(totalPages, start + 4)
    // If the window meets the last page, it is pulled back so that five numbers still show. With
    // currentPage 9 of 10, start is 7 and end is 10, which is only four numbers, so start becomes
    // 6 and the window is 6..10. With only 3 pages, start stays at 1 and the window is 1..3.
    if (end - start + 1 < 5) start = maxOf(1, end - 4)

    // Taps on the current page are ignored. Without the shared scale, the page goes straight to
    // onPageChange. With it, the tapped page is marked, shrinks to 0.8 in 100 ms and returns in
    // 150 ms, and only then is onPageChange called, about 250 ms after the tap.
    fun go(page: Int) {
        if (page == currentPage) return
        if (!useSharedScale) {
            onPageChange(page)
            return
        }

        scope.launch {
            animatingPage = page
            // A new snapTo or animateTo on an Animatable cancels the one already running. An
            // earlier tap's coroutine therefore ends without calling onPageChange, and only the
            // most recent tapped page is delivered.
            sharedScale.snapTo(1f)
            sharedScale.animateTo(0.8f, tween(durationMillis = 100))
            sharedScale.animateTo(1f, tween(durationMillis = 150))
            animatingPage = null
            onPageChange(page)
        }
    }

    // Only the button being animated reads sharedScale.value; all other buttons stay at scale 1.
    fun pageScale(page: Int): Float =
        if (useSharedScale && animatingPage == page) sharedScale.value else 1f

    Column(
        modifier = modifier
            .padding(bottom = 40.dp)
            .absolutePadding(20.dp, 20.dp, 20.dp, 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The right-to-left direction makes the FlowRow place items from the right, so the
        // previous arrow sits at the right edge and page numbers grow toward the left. The inner
        // left-to-right provider keeps each button's own content in normal order.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            FlowRow(
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .rnShadow(1.dp, RoundedCornerShape(25.dp))
                    .clip(RoundedCornerShape(25.dp))
                    .background(Color(1f, 1f, 1f, 0.95f))
                    .absolutePadding(16.dp, 12.dp, 16.dp, 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalArrangement = Arrangement.Center,
            ) {
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    if (currentPage > 1) {
                        ProductsNavButton(icon = "keyboard-arrow-right") { go(currentPage - 1) }
                    }
                    // Page 1 is added separately when the window starts after it. The ellipsis
                    // appears only if at least one page is skipped: start 3 gives "1 … 3", while
                    // start 2 gives "1 2".
                    if (start > 1) {
                        if (useSharedScale) {
                            ProductsPageButton(1, currentPage == 1, pageScale(1)) { go(1) }
                        } else {
                            AnimatedPageButton(1, currentPage == 1) { go(1) }
                        }
                        if (start > 2) Ellipsis()
                    }
                    for (page in start..end) {
                        if (useSharedScale) {
                            ProductsPageButton(page, page == currentPage, pageScale(page)) { go(page) }
                        } else {
                            AnimatedPageButton(page, page == currentPage) { go(page) }
                        }
                    }
                    // Mirrors the first-page case: with 10 pages, a window ending at 8 gets "…
                    // 10", while one ending at 9 gets just "10".
                    if (end < totalPages) {
                        if (end < totalPages - 1) Ellipsis()
                        if (useSharedScale) {
                            ProductsPageButton(totalPages, currentPage == totalPages, pageScale(totalPages)) {
                                go(totalPages)
                            }
                        } else {
                            AnimatedPageButton(totalPages, currentPage == totalPages) { go(totalPages) }
                        }
                    }
                    if (currentPage < totalPages) {
                        ProductsNavButton(icon = "keyboard-arrow-left") { go(currentPage + 1) }
                    }
                }
            }
        }
    }
}

/**
 * A 40dp round gradient button with a white icon. touchableOpacity comes after the outer padding,
 * so that padding is not part of the tap area.
 */
@Composable
private fun ProductsNavButton(
    icon: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .absolutePadding(6.dp, 4.dp, 6.dp, 4.dp)
            .touchableOpacity(alpha = 0.7f, onClick = onClick),
    ) {
        LinearGradient(
            colors = listOf(ProductsPrimary, ProductsPrimaryDark),
            modifier = Modifier
                .size(40.dp)
                .rnShadow(6.dp, CircleShape, ProductsPrimary),
            start = Offset(0f, 0f),
            end = Offset(1f, 1f),
            shape = CircleShape,
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                MaterialIcons(icon, 20.dp, Color.White)
            }
        }
    }
}

/**
 * The scale layer comes before size, so it scales the whole drawn button, shadow and border
 * included, without changing the layout space, and neighbouring buttons do not move. The active
 * state changes the fill, border, text colour and shadow together.
 */
@Composable
private fun ProductsPageButton(
    page: Int,
    active: Boolean,
    scale: Float,
    onClick: () -> Unit,
) {
    val shape = CircleShape
    Box(
        modifier = Modifier
            .absolutePadding(4.dp, 4.dp, 4.dp, 4.dp)
            .graphicsLayer { productsGraphicsLayer(scale, this) }
            .then(if (active) Modifier.rnShadow(6.dp, shape, ProductsPrimary) else Modifier)
            .size(40.dp)
            .clip(shape)
            .background(if (active) ProductsPrimary else Color.Transparent)
            .border(
                width = 1.dp,
                color = if (active) ProductsPrimary else Color(0xFFE0E0E0),
                shape = shape,
            )
            .touchableOpacity(alpha = 0.7f, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            text = page.toString(),
            fontSize = 16.sp,
            color = if (active) Color.White else Color(0xFF666666),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Each button has its own Animatable, keyed by page number. When the window shifts and this slot
 * shows another page, a fresh one starts at 1. Taps on the active page do nothing. For any other
 * page, onClick runs only after the 100 ms shrink and 150 ms return.
 */
@Composable
private fun AnimatedPageButton(
    page: Int,
    active: Boolean,
    onClick: () -> Unit,
) {
    val animatable = remember(page) { Animatable(1f) }
    val scope = rememberCoroutineScope()
    ProductsPageButton(
        page = page,
        active = active,
        scale = animatable.value,
        onClick = {
            if (!active) {
                scope.launch {
                    animatable.animateTo(0.8f, tween(durationMillis = 100))
                    animatable.animateTo(1f, tween(durationMillis = 150))
                    onClick()
                }
            }
        },
    )
}

/**
 * Same 40dp square as a page button, so the row keeps an even height and spacing where pages are
 * skipped.
 */
@Composable
private fun Ellipsis() {
    Box(
        modifier = Modifier
            .absolutePadding(left = 4.dp, right = 4.dp)
            .size(40.dp),
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            text = "...",
            fontSize = 18.sp,
            color = Color(0xFF999999),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A 44dp round button on a 90%-opaque white fill. The offset raises it 12dp when drawn without
 * moving its layout slot. The caller's modifier comes first and the content is centred.
 */
@Composable
fun ProductsCircleButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val shape = CircleShape
    Box(
        modifier = modifier
            .offset(y = (-12).dp)
            .size(44.dp)
            .rnShadow(5.dp, shape)
            .clip(shape)
            .background(Color(1f, 1f, 1f, 0.9f))
            .touchableOpacity(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

// A page button's scale layer: the button draws at the animated scale.
internal fun productsGraphicsLayer(scale: Float, layer: androidx.compose.ui.graphics.GraphicsLayerScope) {
    // Both axes get the same factor, so 0.8 draws a 40dp button at 32dp while its layout slot
    // stays 40dp.
    layer.scaleX = scale
    layer.scaleY = scale
}
