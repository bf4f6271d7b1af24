/*
 * Shared pieces of the product details screen: colours, a network image with a product-icon
 * fallback, pulsing skeleton blocks, floating buttons, the image gallery with its thumbnail row,
 * detail cards and the owner's bottom sheets. The gallery pager and the thumbnail row share one
 * selected index owned by the caller. A remembered flag tells pages the pager reported apart from
 * thumbnail taps. Each sheet owns two animatables, backdrop and slide, that start at 0 and run an
 * enter animation once. The exit animation must finish before the dismiss callback runs, and only
 * then the chosen action.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.product_icon
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsTruthy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.utils.ContentReviewFormKt

// ── Colours of the product details screen ────────────────────────────────────
internal val pdPrimary = Color(0xFF667EEA)
/**
 * Needed because PdPrimary and pdPrimary would both get the JVM getter getPdPrimary, and the two
 * would clash.
 */
@get:JvmName("getPdPrimaryCapital")
internal val PdPrimary = pdPrimary
internal val pdDark = Color(0xFF2C3E50)
internal val pdGold = Color(0xFFFFD700)
internal val pdSuccess = Color(0xFF2ECC71)
/**
 * The same getter clash as PdPrimary: PdSuccess and pdSuccess would both map to getPdSuccess.
 */
@get:JvmName("getPdSuccessCapital")
internal val PdSuccess = pdSuccess
internal val PdWarning = Color(0xFFF39C12)
// Icons drawn on the gradient circles.
internal val pdSurface = Color.White
// The heart of the like button and of the like animation.
internal fun getPdLike(): Color = Color(0xFFE91E63)

// The product's image URLs in slot order: the featured image, then the five gallery slots. Empty
// slots are skipped.
internal fun productGalleryUrls(product: JsonObject): List<String> =
    listOf("FeaturedImageURL", "FirstImageURL", "SecondImageURL", "ThirdImageURL", "FourthImageURL", "FifthImageURL")
        .mapNotNull { key -> product.str(key)?.takeIf { jsTruthy(it) } }

// A product image from the network; the product icon stands in while it loads or when there is
// none.
@Composable
internal fun ProductDetailImage(
    data: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ResizeMode.cover,
) {
    // contentScale is passed as the NetworkImage resize mode, cover unless the caller asks
    // otherwise; Res.drawable.product_icon is the placeholder.
    NetworkImage(url = data, modifier = modifier, resizeMode = contentScale, placeholder = Res.drawable.product_icon)
}

// Grey placeholder block that pulses while the details load.
@Composable
internal fun PdPulse(modifier: Modifier = Modifier) {
    // The transition is remembered with this block, so it runs for as long as the block is
    // composed.
    val transition = rememberInfiniteTransition()
    // Alpha swings from 0.3 to 0.7 in 1000 ms and back in reverse, so one full pulse takes 2 s.
    val alpha by transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = 1000), repeatMode = RepeatMode.Reverse),
    )
    // alpha is read inside the graphicsLayer block, so each frame only updates the layer instead
    // of recomposing the box.
    Box(modifier = modifier.graphicsLayer { this.alpha = alpha }.background(Color(0xFFE1E5E9)))
}

// Round floating button with one icon, used for back and for the owner's menu.
@Composable
private fun ProductDetailCircleButton(modifier: Modifier, icon: String, enabled: Boolean, onClick: () -> Unit) {
    // Fixed at 44 dp; the shadow, the clip and the 90% white fill all use the circle shape.
    Box(
        modifier = modifier
            .size(44.dp)
            .rnShadow(5.dp, CircleShape)
            .clip(CircleShape)
            .background(Color(1f, 1f, 1f, 0.9f))
            .touchableOpacity(onClick = onClick, enabled = enabled),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons(icon, 24.dp, pdDark)
    }
}

@Composable
internal fun ProductDetailBackButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Back is always enabled, even while the rest of the screen is busy.
    ProductDetailCircleButton(modifier, "arrow-forward", true, onClick)
}

@Composable
internal fun ProductDetailMenuButton(modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    // When enabled is false the button is still drawn but ignores taps.
    ProductDetailCircleButton(modifier, "more-vert", enabled, onClick)
}

// Image gallery of the product: a pager over the images with the product name under it. The
// overlay (badges and like button) is drawn over the image.
@Composable
internal fun ProductGalleryHeader(
    images: List<String>,
    title: String,
    isActive: Boolean,
    selectedIndex: Int,
    onSelectedIndexChange: (Int) -> Unit,
    onImagePress: (Int) -> Unit,
    overlay: @Composable BoxScope.() -> Unit,
) {
    // The page count never drops below 1. With no images there is still one page, where
    // getOrNull(0) is null and ProductDetailImage shows its placeholder.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { images.size.coerceAtLeast(1) })
    // Set while the pager itself reports a page, so that report is not scrolled back to.
    val fromPager = remember { BooleanArray(1) }
    LaunchedEffect(pagerState) {
        // Keyed on pagerState only, so this sync starts once and keeps running. Whether there is
        // more than one image is read once, when it starts.
        syncPagerIndex(pagerState, images.size > 1, fromPager, onSelectedIndexChange)
    }
    // A thumbnail tap moves the pager to the chosen image; a page the pager reported itself is
    // already shown.
    LaunchedEffect(selectedIndex) {
        // Cleared on every new selectedIndex, before the check below.
        fromPager[0] = false
        // Scrolls only to a page that exists and differs from the current one. selectedIndex 3
        // with two images, or the page already showing, leaves the pager still.
        if (selectedIndex != pagerState.currentPage && selectedIndex < images.size) {
            pagerState.animateScrollToPage(selectedIndex)
        }
    }
    Column(modifier = Modifier.fillMaxWidth().absolutePadding(left = 20.dp, right = 20.dp).padding(bottom = 20.dp)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(320.dp)
                .rnShadow(8.dp, RoundedCornerShape(25.dp))
                .clip(RoundedCornerShape(25.dp))
                .background(Color.White),
        ) {
            // pointerInput is keyed on page, so each page's tap reports its own index.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                ProductDetailImage(
                    images.getOrNull(page),
                    Modifier.fillMaxSize().pointerInput(page) { detectTapGestures(onTap = { onImagePress(page) }) },
                    ResizeMode.cover,
                )
            }
            // Drawn after the pager, so the overlay sits on top of the image and receives taps
            // first.
            overlay()
        }
        // An inactive product's title turns grey; nothing else in the header changes.
        AppText(
            text = title,
            modifier = Modifier.fillMaxWidth().padding(top = 15.dp),
            fontSize = 20.sp,
            color = if (isActive) pdDark else Color(0xFF9E9E9E),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
    }
}

// Row of small images under the gallery; the selected one is framed.
@Composable
internal fun ProductThumbnailRow(images: List<String>, selectedIndex: Int, onSelectedIndexChange: (Int) -> Unit) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keys join index and URL, as in 0-a and 1-a, so two slots with the same URL still get
        // distinct keys. Each item is drawn by ProductThumbnailRowItem with the shared selection.
        items(
            images.size,
            ProductThumbnailRowKey({ index, url -> "$index-$url" }, images),
            ProductThumbnailRowContentType(images),
        ) { index ->
            ProductThumbnailRowItem(images, selectedIndex, onSelectedIndexChange, index)
        }
    }
}

// One detail card: an icon, a title and the value. Values longer than longThreshold characters
// are justified.
@Composable
internal fun ProductSmartDetail(title: String, value: String, icon: String, longThreshold: Int = 40) {
    // An empty value draws nothing, not even the title, so callers can pass optional fields
    // straight through.
    if (value.isEmpty()) return
    Column(
        modifier = Modifier
            .padding(bottom = 14.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(Color(1f, 1f, 1f, 0.9f))
            .border(1.dp, Color(0.796f, 0.835f, 0.882f, 0.3f), RoundedCornerShape(20.dp))
            .padding(18.dp),
    ) {
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.absolutePadding(left = 10.dp).size(36.dp).clip(CircleShape).background(pdPrimary.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                MaterialIcons(icon, 20.dp, pdPrimary)
            }
            AppText(title, fontSize = 16.sp, color = pdDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
        }
        // Only values longer than longThreshold are justified: with the default 40, a 41-character
        // value is justified and a 40-character one aligns right.
        AppText(
            value,
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            fontSize = 15.sp,
            color = Color(0xFF555555),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = if (value.length > longThreshold) TextAlign.Justify else TextAlign.Right,
            lineHeight = 24.sp,
        )
    }
}

// ── Action and delete sheets ─────────────────────────────────────────────────

// Closes the sheet: the exit animation runs, then the sheet is dismissed.
internal fun dismissActionSheet(
    onDismiss: () -> Unit,
    scope: CoroutineScope,
    onAction: () -> Unit,
    backdrop: Animatable<Float, AnimationVector1D>,
    slide: Animatable<Float, AnimationVector1D>,
) {
    // onAction is ignored here. The exit job is joined, so onDismiss runs only after the sheet has
    // left the screen.
    scope.launch {
        scope.productActionSheetExit(backdrop, slide).join()
        onDismiss()
    }
}

// Runs the chosen action once the sheet has closed.
internal fun confirmActionSheet(
    onDismiss: () -> Unit,
    scope: CoroutineScope,
    onAction: () -> Unit,
    backdrop: Animatable<Float, AnimationVector1D>,
    slide: Animatable<Float, AnimationVector1D>,
) {
    // The same wait as dismissActionSheet, then onDismiss before onAction, so the action runs with
    // the sheet already closed.
    scope.launch {
        scope.productActionSheetExit(backdrop, slide).join()
        onDismiss()
        onAction()
    }
}

/**
 * The cast assumes a Float animatable; the backdrop's value is its opacity, 0 invisible and 1
 * fully shown.
 */
internal fun applyBackdropLayer(backdrop: Animatable<*, *>, layer: GraphicsLayerScope) {
    layer.alpha = backdrop.value as Float
}

// The sheet rises from 300 dp below into place.
internal fun applySheetLayer(slide: Animatable<*, *>, layer: GraphicsLayerScope) {
    // Pixels come from dp times density. Slide 0.5 at density 2 gives (1 - 0.5) x 300 x 2 = 300 px
    // down; slide 1 gives 0.
    layer.translationY = (1f - slide.value as Float) * 300f * layer.density
}

/**
 * Uses slide as opacity, so the content is invisible at 0 and opaque at 1.
 */
internal fun applyContentLayer(slide: Animatable<*, *>, layer: GraphicsLayerScope) {
    layer.alpha = slide.value as Float
}

/**
 * Like the backdrop layer, but for any State holding a Float opacity.
 */
internal fun applyStateLayer(state: State<*>, layer: GraphicsLayerScope) {
    layer.alpha = state.value as Float
}

// Bottom sheet over a dimmed backdrop; a tap on the backdrop closes it.
@Composable
private fun ProductBottomSheet(
    onClose: () -> Unit,
    content: @Composable (close: (() -> Unit) -> Unit) -> Unit,
) {
    // Both animatables start at 0, so the sheet is first composed hidden and fully transparent.
    val scope = rememberCoroutineScope()
    val backdrop = remember { Animatable(0f) }
    val slide = remember { Animatable(0f) }
    // Keyed on Unit, so the enter animation runs once each time the sheet enters composition.
    LaunchedEffect(Unit) { productActionSheetEnter(backdrop, slide) }
    // zIndex 2000 keeps the sheet above siblings drawn with a lower zIndex.
    Box(modifier = Modifier.fillMaxSize().zIndex(2000f)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { applyBackdropLayer(backdrop, this) }
                .background(Color(0f, 0f, 0f, 0.5f))
                .pointerInput(Unit) { detectTapGestures(onTap = { dismissActionSheet(onClose, scope, {}, backdrop, slide) }) },
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer { applySheetLayer(slide, this) }
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .pointerInput(Unit) { detectTapGestures { } }
                .padding(20.dp),
        ) {
            // close hands the chosen action to confirmActionSheet: the exit animation, then
            // onClose, then the action.
            content { action -> confirmActionSheet(onClose, scope, action, backdrop, slide) }
        }
    }
}

// One row of a sheet: icon and label.
@Composable
private fun ProductSheetOption(icon: String, label: String, color: Color, onClick: () -> Unit) {
    // The row's fill is its own colour at 8% opacity, so each option is tinted to match its icon
    // and label.
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(color.copy(alpha = 0.08f))
            .touchableOpacity(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MaterialIcons(icon, 24.dp, color)
        AppText(label, modifier = Modifier.absolutePadding(right = 12.dp), fontSize = 16.sp, color = color, fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

// The owner's menu: edit or delete the product. Each option closes the sheet before it runs.
@Composable
internal fun ProductActionSheet(isOwner: Boolean, onClose: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit) {
    // Edit and delete appear only for the owner; cancel is always offered and closes with an empty
    // action.
    ProductBottomSheet(onClose) { close ->
        AppText(
            "مدیریت محصول",
            modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
            fontSize = 18.sp,
            color = pdDark,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        if (isOwner) {
            // close(onEdit) runs the exit animation, then onClose, then onEdit.
            ProductSheetOption("edit", "ویرایش محصول", pdPrimary) { close(onEdit) }
            ProductSheetOption("delete", "حذف محصول", Color(0xFFE74C3C)) { close(onDelete) }
        }
        ProductSheetOption("close", "انصراف", Color(0xFF9E9E9E)) { close {} }
    }
}

// Asks the owner to confirm the deletion.
@Composable
internal fun ProductDeleteSheet(isOwner: Boolean, onClose: () -> Unit, onConfirmDelete: () -> Unit) {
    ProductBottomSheet(onClose) { close ->
        AppText(
            "حذف محصول",
            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
            fontSize = 18.sp,
            color = pdDark,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        AppText(
            "آیا از حذف این محصول اطمینان دارید؟ این عمل قابل بازگشت نیست.",
            modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
            fontSize = 15.sp,
            color = Color(0xFF6A7282),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
        )
        if (isOwner) {
            // Confirm calls onConfirmDelete directly, without the exit animation that close runs
            // for cancel.
            ProductSheetOption("delete", "بله، حذف شود", Color(0xFFE74C3C), onConfirmDelete)
        }
        ProductSheetOption("close", "انصراف", Color(0xFF9E9E9E)) { close {} }
    }
}

// ── Loading skeleton ─────────────────────────────────────────────────────────
@Composable
internal fun ProductDetailsSkeleton(onBack: () -> Unit) {
    // Read once per composition and used for both the column's top padding and the back button's
    // offset, so both clear the status bar.
    val top = statusBarHeight()
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        // The column starts 35 dp below the status bar; the 320 dp block matches the gallery
        // height used in ProductGalleryHeader.
        Column(modifier = Modifier.fillMaxSize().padding(top = top + 35.dp).absolutePadding(left = 20.dp, right = 20.dp)) {
            PdPulse(Modifier.align(Alignment.CenterHorizontally).size(160.dp, 26.dp).clip(RoundedCornerShape(13.dp)))
            PdPulse(Modifier.padding(top = 20.dp).fillMaxWidth().height(320.dp).clip(RoundedCornerShape(25.dp)))
            PdPulse(Modifier.padding(top = 20.dp).fillMaxWidth().height(80.dp).clip(RoundedCornerShape(20.dp)))
            RowReverse(modifier = Modifier.padding(top = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                ComposableSingletonsProductDetailsPartsKt.`lambda$77733018`(this)
            }
            RowReverse(modifier = Modifier.padding(top = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                ComposableSingletonsProductDetailsPartsKt.`lambda$-2145254662`(this)
            }
        }
        // The back button stays usable while loading. absoluteOffset moves it 20 dp left of the
        // top-right corner, ignoring layout direction.
        ProductDetailBackButton(
            modifier = Modifier.align(AbsoluteAlignment.TopRight).zIndex(1000f).absoluteOffset(x = (-20).dp, y = top + 45.dp),
            onClick = onBack,
        )
    }
}

// ── Small handlers the dispatchers call ──────────────────────────────────────
internal fun galleryPageCount(images: List<*>): Int = images.size.coerceAtLeast(1)

/**
 * The page the pager shows now, read straight from its state.
 */
internal fun galleryCurrentPage(pagerState: PagerState): Int = pagerState.currentPage

/**
 * A null action does nothing.
 */
internal fun primaryActionClick(action: (() -> Unit)?) {
    action?.invoke()
}

/**
 * The same as primaryActionClick: a null action does nothing.
 */
internal fun secondaryActionClick(action: (() -> Unit)?) {
    action?.invoke()
}

// The product's review items as rating options (the review form's own conversion).
internal fun transformContentReviewToRatingOptions(items: List<JsonElement>): List<RatingOption> =
    ContentReviewFormKt.transformContentReviewToRatingOptions(JsonArray(items))

// Animated presses of the detail buttons: the button shrinks and restores, then onPress runs.
@Suppress("UNCHECKED_CAST")
internal fun detailButtonPress(enabled: Boolean, scope: CoroutineScope, scale: Animatable<*, *>, onPress: Function0<*>) {
    // When disabled, nothing animates and onPress never runs.
    if (!enabled) return
    // Assumes scale holds a Float animatable.
    val anim = scale as Animatable<Float, AnimationVector1D>
    // Shrinks to 95% in 100 ms, returns in 150 ms, and only then calls onPress, about 250 ms after
    // the tap.
    scope.launch {
        anim.animateTo(0.95f, tween(100))
        anim.animateTo(1f, tween(150))
        onPress()
    }
}

@Suppress("UNCHECKED_CAST")
internal fun detailIconButtonPress(enabled: Boolean, scope: CoroutineScope, scale: Animatable<*, *>, onPress: Function0<*>) {
    // The same as detailButtonPress but deeper, down to 85%.
    if (!enabled) return
    val anim = scale as Animatable<Float, AnimationVector1D>
    scope.launch {
        anim.animateTo(0.85f, tween(100))
        anim.animateTo(1f, tween(150))
        onPress()
    }
}

// A sheet's close, dismiss and confirm taps: both exit animations run side by side, then the
// callback.
private fun closeProductSheet(
    scope: CoroutineScope,
    callback: () -> Any?,
    slideAnim: Animatable<Float, AnimationVector1D>,
    opacityAnim: Animatable<Float, AnimationVector1D>,
) {
    // opacityAnim goes first and slideAnim second, matching the backdrop-then-slide order
    // productActionSheetExit receives above. callback runs only after the exit job has joined.
    scope.launch {
        scope.productActionSheetExit(opacityAnim, slideAnim).join()
        callback()
    }
}

/**
 * Close, dismiss and confirm all share closeProductSheet, so they animate and call back
 * identically.
 */
internal fun productDetailsCloseAction(scope: CoroutineScope, callback: () -> Any?, slideAnim: Animatable<Float, AnimationVector1D>, opacityAnim: Animatable<Float, AnimationVector1D>) =
    closeProductSheet(scope, callback, slideAnim, opacityAnim)

internal fun productDetailsDismissAction(scope: CoroutineScope, callback: () -> Any?, slideAnim: Animatable<Float, AnimationVector1D>, opacityAnim: Animatable<Float, AnimationVector1D>) =
    closeProductSheet(scope, callback, slideAnim, opacityAnim)

internal fun productDetailsConfirmAction(scope: CoroutineScope, callback: () -> Any?, slideAnim: Animatable<Float, AnimationVector1D>, opacityAnim: Animatable<Float, AnimationVector1D>) =
    closeProductSheet(scope, callback, slideAnim, opacityAnim)

// A thumbnail tap: its index becomes the selected image.
internal fun productDetailsAction(onSelectedIndexChange: (Int) -> Unit, index: Int) {
    onSelectedIndexChange(index)
}
