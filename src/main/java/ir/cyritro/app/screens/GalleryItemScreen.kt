/*
 * Renders one image gallery as a screen: a title, a pull-to-refresh scroll area with an editable
 * image list and, once the gallery JSON has loaded, a card with a like button, stats and
 * multi-option ratings, plus overlays for actions, delete confirmation, image source choice, a
 * full-screen pager and a toast. GalleryItemScreen owns every piece of state as remembered
 * MutableState and Animatable holders and passes the holders themselves down, so the helpers can
 * write back into them. A LaunchedEffect keyed on the stored gallery JSON copies the like count,
 * liked flag, rating options and image URLs out of it whenever fetchGallery stores a new object.
 * Network work goes through Api: fetchGallery loads, handleLike posts with an optimistic update
 * and a rollback, deleteGallery removes the gallery, and submitRatingRequest posts review scores.
 * A back handler is enabled only while an overlay is visible and closes the topmost one in a fixed
 * priority order.
 */
package ir.cyritro.app.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.geometry.Offset
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.LinearGradient
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.AbsoluteAlignment
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.ResizeMode
import kotlinx.coroutines.delay
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.RatingSubmitResult
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonObject
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.text.style.TextOverflow
import ir.cyritro.app.hooks.useToast
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.platform.PlatformBackHandler
import ir.cyritro.app.platform.rememberMediaPicker
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rememberSafeAreaInsets
import ir.cyritro.app.ui.statusBarHeight
import kotlinx.coroutines.launch
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.jsonOf
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.text.font.FontFamily
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.with
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonArray
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.MutableIntState
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.rnSpring
import ir.cyritro.app.ui.rnTiming
import androidx.compose.ui.unit.Dp
import ir.cyritro.app.network.double
import ir.cyritro.app.ui.StarDisplay
import kotlinx.serialization.json.JsonElement
import androidx.compose.ui.draw.drawBehind
import ir.cyritro.app.network.getDouble
import ir.cyritro.app.ui.MultiOptionRatingComponent
import ir.cyritro.app.utils.jsToFixed
import ir.cyritro.app.utils.jsToString
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import ir.cyritro.app.platform.MediaPickerController
import ir.cyritro.app.platform.PickedMedia
import ir.cyritro.app.ui.ImageInputList
import ir.cyritro.app.ui.RNAlert
import ir.cyritro.app.ui.invokeComposable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height

/**
 * Palette for this screen: primary tints the refresh indicator, secondary the liked button and
 * heart, info the stat icons, and gold the stars in both rating displays.
 */
private val GalleryPrimary = Color(0xFF667EEA)
private val GallerySecondary = Color(0xFFFF6B6B)
private val GalleryInfo = Color(0xFF3498DB)
private val GalleryGold = Color(0xFFFFD700)
/**
 * Internal rather than private, so other files in the module can use it; here it colours the
 * member's own per-section score text in the rating summary.
 */
internal val GallerySuccess = Color(0xFF2ECC71)

/**
 * Action sheet at zIndex 21, which places it above the picker sheet (20) and below the delete
 * sheet (22) and the viewer (30). alpha fades the backdrop through galleryItemGraphicsLayerA.
 * progress slides the panel through galleryItemGraphicsLayerB: 0 leaves it 300dp below its resting
 * place and 1 puts it at rest. The backdrop and the cancel box both call onClose, and the row with
 * the red icon calls onDelete. The caller composes the sheet only while its show flag is true, so
 * it needs both values from Animatables to be visible.
 */
@Composable
private fun GalleryActionSheet(alpha: Float, progress: Float, onClose: () -> Unit, onDelete: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().zIndex(21f)) {
        // Dimmed backdrop; tapping it closes the sheet
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { galleryItemGraphicsLayerA(alpha, this) }
                .background(Color.Black.copy(alpha = 0.5f))
                .touchableOpacity(activeOpacity = 1f, onClick = onClose)
        )
        // The sheet slides up from the bottom as progress goes from 0 to 1
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer { galleryItemGraphicsLayerB(progress, this) }
                .rnShadow(10.dp, RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 15.dp, bottom = 35.dp)
                .absolutePadding(left = 20.dp, right = 20.dp)
        ) {
            // A 40×4dp rounded grey bar that acts as a visual handle only; it has no drag gesture.
            Box(modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 15.dp).size(40.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0xFFD1D5DB)))
            AppText("عملیات گالری", fontSize = 18.sp, fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color(0xFF2C3E50), modifier = Modifier.fillMaxWidth().padding(bottom = 25.dp), align = TextAlign.Center)

            // The whole padded row is the tap target, not just the icon. touchableOpacity comes
            // before absolutePadding, so the 10/15dp padding is tappable as well.
            RowReverse(
                modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp).clip(RoundedCornerShape(15.dp)).background(Color(0xFFF8F9FA)).border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp)).touchableOpacity(onClick = onDelete).absolutePadding(10.dp, 15.dp, 10.dp, 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.DeleteOutline, contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Red)
            }

            // Cancel sits 10dp below the delete row, and its touch target also covers the full
            // width. It calls the same onClose as the backdrop.
            Box(modifier = Modifier.fillMaxWidth().padding(top = 10.dp).clip(RoundedCornerShape(15.dp)).background(Color(0xFFF8F9FA)).border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp)).touchableOpacity(onClick = onClose).absolutePadding(top = 15.dp, bottom = 15.dp), contentAlignment = Alignment.Center) {
                AppText("لغو", fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color(0xFF6C757D), align = TextAlign.Center)
            }
        }
    }
}

/**
 * Red used for the warning circle, the shadow tints and the start of the confirm button gradient.
 */
private val GalleryError = Color(0xFFE74C3C)

/**
 * Delete confirmation at zIndex 22, above the action sheet. backdropAlpha and sheetProgress work
 * like the action sheet's values: progress 0 leaves the panel 300dp lower. While deleting is true,
 * both buttons are disabled and the confirm label shows its in-progress text. The backdrop calls
 * onDismiss even while deleting, because only the two buttons check the flag.
 */
@Composable
private fun GalleryDeleteSheet(
    backdropAlpha: Float,
    sheetProgress: Float,
    deleting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    Box(Modifier.fillMaxSize().zIndex(22f)) {
        // Dimmed backdrop; tapping it dismisses the sheet
        Box(
            Modifier.fillMaxSize()
                .graphicsLayer { galleryItemGraphicsLayerC(backdropAlpha, this) }
                .background(Color.Black.copy(alpha = 0.5f))
                .touchableOpacity(activeOpacity = 1f, onPress = onDismiss)
        )
        // Sheet slides up from 300dp below as the progress goes to 1
        Column(
            Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth()
                .graphicsLayer { galleryItemGraphicsLayerD(sheetProgress, this) }
                .rnShadow(10.dp, RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 15.dp, bottom = 35.dp)
                .absolutePadding(left = 25.dp, right = 25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                Modifier.padding(bottom = 15.dp)
                    .size(40.dp, 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color(0xFFD1D5DB))
            )
            // A 70dp red circle with a warning glyph. The shadow is drawn before the clip and
            // tinted with GalleryError, so the glow spreads outside the circle.
            Box(
                Modifier.padding(bottom = 20.dp)
                    .size(70.dp)
                    .rnShadow(8.dp, CircleShape, GalleryError)
                    .clip(CircleShape)
                    .background(GalleryError),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons("warning", 32.dp, Color.White)
            }
            AppText(
                "\u062a\u0623\u06cc\u06cc\u062f \u062d\u0630\u0641",
                modifier = Modifier.padding(bottom = 15.dp),
                size = 20.sp,
                color = Color(0xFF2C3E50),
                font = RNFonts.Yekan_Bakh_Bold,
                align = TextAlign.Center
            )
            // The body string has an embedded line break, and lineHeight 24sp spaces the two lines
            // it produces.
            AppText(
                "\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u0627\u06cc\u0646 \u06af\u0627\u0644\u0631\u06cc \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f\u061f\n\u0627\u06cc\u0646 \u0639\u0645\u0644 \u0642\u0627\u0628\u0644 \u0628\u0627\u0632\u06af\u0634\u062a \u0646\u06cc\u0633\u062a.",
                modifier = Modifier.padding(bottom = 30.dp),
                size = 16.sp,
                color = Color(0xFF6C757D),
                font = RNFonts.Yekan_Bakh_Regular,
                align = TextAlign.Center,
                lineHeight = 24.sp
            )
            // RowReverse places its first child, cancel, on the right. Both children use
            // weight(1f), so they split the width evenly around the 15dp gap.
            RowReverse(
                Modifier.fillMaxWidth().padding(top = 10.dp),
                Arrangement.spacedBy(15.dp, Alignment.CenterHorizontally)
            ) {
                // Buttons are disabled while the delete is running
                Box(
                    Modifier.weight(1f)
                        .clip(RoundedCornerShape(15.dp))
                        .background(Color(0xFFF8F9FA))
                        .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                        .touchableOpacity(enabled = !deleting, onPress = onDismiss)
                        .absolutePadding(top = 16.dp, bottom = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AppText(
                        "\u0644\u063a\u0648",
                        size = 16.sp,
                        color = Color(0xFF6C757D),
                        font = RNFonts.Yekan_Bakh_Bold,
                        align = TextAlign.Center
                    )
                }
                // The shadow comes before the clip so it stays outside the 15dp corners. The clip
                // then trims the gradient child to match.
                Box(
                    Modifier.weight(1f)
                        .rnShadow(8.dp, RoundedCornerShape(15.dp), GalleryError)
                        .clip(RoundedCornerShape(15.dp))
                        .touchableOpacity(enabled = !deleting, onPress = onConfirm)
                ) {
                    LinearGradient(
                        colors = listOf(GalleryError, Color(0xFFC0392B)),
                        modifier = Modifier.fillMaxWidth(),
                        start = Offset(0.0F, 0.0F),
                        end = Offset(1.0F, 1.0F)
                    ) {
                        RowReverse(
                            Modifier.fillMaxWidth().absolutePadding(20.dp, 16.dp, 20.dp, 16.dp),
                            Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                            Alignment.CenterVertically
                        ) {
                            // This label is the only visible change on the confirm button while
                            // the request runs.
                            AppText(
                                if (deleting) "\u062f\u0631 \u062d\u0627\u0644 \u062d\u0630\u0641..." else "\u062d\u0630\u0641",
                                size = 16.sp,
                                color = Color.White,
                                font = RNFonts.Yekan_Bakh_Bold,
                                align = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Icon and label pair for a confirm row; deleting swaps both the glyph name and the text.
 * galleryItemRowContent is how this code reaches it, inside a supplied RowScope.
 */
@Composable
private fun RowScope.GalleryDeleteSheetContent(deleting: Boolean) {
    MaterialIcons(if (deleting) "hourglass-empty" else "delete-forever", 20f, Color.White)
    AppText(
        if (deleting) "در حال حذف..." else "بله، حذف کن",
        fontSize = 16.sp,
        color = Color.White,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        textAlign = TextAlign.Center,
    )
}

/**
 * Full-screen pager over a 90% black backdrop at zIndex 30, above every sheet. It starts on
 * initialIndex, clamped into the list, and reports each page it settles on through onPageChange.
 * The close button calls onClose. The screen wraps it in key(fullscreenKey), so every opening
 * starts from a freshly remembered pager state.
 */
@Composable
private fun GalleryFullscreen(
    uris: List<String>,
    initialIndex: Int,
    onPageChange: (Int) -> Unit,
    onClose: () -> Unit,
) {
    // coerceAtLeast(0) keeps the range valid when the list is empty: lastIndex is -1, so the range
    // becomes 0..0 and the page is 0. For example, 3 uris with initialIndex 5 clamp to page 2.
    // pageCount comes from galleryItemPageCount, so it is never below 1.
    val pagerState = rememberPagerState(
        initialPage = initialIndex.coerceIn(0, (uris.lastIndex).coerceAtLeast(0)),
        pageCount = { galleryItemPageCount(uris) },
    )
    // After 150ms the pager scrolls to the clamped index again. The isNotEmpty guard is required
    // because coerceIn(0, -1) throws when the minimum exceeds the maximum.
    LaunchedEffect(pagerState) {
        delay(150)
        if (uris.isNotEmpty()) pagerState.scrollToPage(initialIndex.coerceIn(0, uris.lastIndex))
    }
    // snapshotFlow emits the current page first and then each change. The screen stores it in
    // fullscreenIndex, so the next openViewer call overwrites it anyway. The effect is keyed on
    // pagerState, so it restarts only when a new state is remembered.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { onPageChange(it) }
    }
    Box(
        Modifier
            .fillMaxSize()
            .zIndex(30f)
            .background(Color.Black.copy(alpha = 0.9f)),
    ) {
        // With no uris, no pager is drawn, which leaves only the dark backdrop and the close
        // button.
        if (uris.isNotEmpty()) {
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // getOrNull hands NetworkImage null instead of throwing when page falls
                    // outside uris.
                    NetworkImage(
                        uris.getOrNull(page),
                        Modifier.fillMaxSize(),
                        ResizeMode.Contain,
                    )
                }
            }
        }
        // AbsoluteAlignment pins the button to the physical top-right whatever the layout
        // direction. zIndex 1 keeps it above the pager within this Box.
        Box(
            Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1f)
                .offset(x = (-20).dp, y = 50.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.5f))
                .touchableOpacity(onClick = onClose)
                .padding(10.dp),
        ) {
            MaterialIcons("close", 30f, Color.White)
        }
    }
}

// ══════════════ صفحه تفصیل آیتم گالری ══════════════

/** مقیاس یکسان افقی و عمودی برای لایه گرافیکی */
private fun GraphicsLayerScope.applyScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}

/** محتوای دکمه علاقه‌مندی: آیکون قلب و تعداد */
@Composable
private fun RowScope.FavoriteButtonContent(isFavorite: Boolean, count: Int) {
    // The liked state flips both colours: a white icon and count for the filled state,
    // GallerySecondary otherwise.
    MaterialIcons(if (isFavorite) "favorite" else "favorite-border", 24f,
        if (isFavorite) Color.White else GallerySecondary)
    // These positional arguments map onto this file's AppText wrapper in order: text, modifier,
    // fontSize, color, fontFamily.
    AppText(
        count.toPersianDigits(),
        Modifier.absolutePadding(right = 8.dp),
        16.sp,
        if (isFavorite) Color.White else GallerySecondary,
        RNFonts.yekan_Bakh_Bold
    )
}

/** خط جداکننده بالای سکشن */
private fun DrawScope.drawTopDivider() {
    // Draws a 1dp line along y = 0 across the full width of the draw area. Inside drawBehind, that
    // is the top edge of the modified element, drawn beneath its content.
    drawLine(Color(0xFFF0F0F0), Offset(0f, 0f), Offset(size.width, 0f), strokeWidth = 1.dp.toPx())
}

/** آمار آیتم: تعداد تصاویر و تاریخ درج */
@Composable
private fun RowScope.GalleryItemStats(item: JsonObject) {
    // A missing or non-numeric ImageCount shows as 0. The suffix string is appended after the
    // digit conversion.
    val imageCount = item.int_("ImageCount")
    GalleryStat("photo", (imageCount ?: 0).toString().toPersianDigits() + " \u062a\u0635\u0648\u06cc\u0631")
    val insertDate = item.str("ShamsiInsertDate")
    // A missing date becomes an empty label, so the icon still shows with no text beside it.
    GalleryStat("calendar-month", (insertDate ?: "").toPersianDigits())
}

/** جزئیات امتیاز را فقط در صورت وجود منتقل می‌کند */
private fun onRatingDetails(onDetails: (Map<*, *>) -> Unit, rating: Double, details: Map<*, *>?) {
    if (details != null) {
        onDetails(details)
    }
}

/** نتیجه ثبت امتیاز: فهرست امتیازها و تعداد آن‌ها، یا امتیاز تکی */
private fun onRatingSubmitted(
    onRatings: (Map<String, Double>) -> Unit,
    onRatingCount: (Int) -> Unit,
    onRating: (Double) -> Unit,
    result: RatingSubmitResult
) {
    // When both fields are set, only the map is reported. When neither is set, no callback runs.
    // For example, a map of three section scores calls onRatings with it and then
    // onRatingCount(3).
    if (result.ratings != null) {
        onRatings(result.ratings)
        onRatingCount(result.ratings.size)
    } else if (result.rating != null) {
        onRating(result.rating)
    }
}

/**
 * Forwards the text unchanged. GalleryItemInfo sends the rating component's error message through
 * it to onRatingError.
 */
internal fun galleryItemTextCallback(onText: (String) -> Unit, text: String) {
    onText(text)
}

// The full-screen pager's pages: one per image, and one for an empty list.
internal fun galleryItemPageCount(uris: List<*>): Int = uris.size.coerceAtLeast(1)

/**
 * The opt-in is needed because PullToRefreshBox and rememberPullToRefreshState are experimental
 * Material3 APIs. The route supplies galleryId and an optional title. Every state holder below is
 * remembered here and outlives recompositions, but not the screen leaving composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryItemScreen() {
    val nav = useNavigation()
    val route = useRoute()
    val toast = useToast()
    val scope = rememberCoroutineScope()
    val pickerController = rememberMediaPicker()
    val insets = rememberSafeAreaInsets()
    val currentUser = AuthState.user
    val statusTop = statusBarHeight()
    // It may be null. In that case the focus effect never fetches, and the screen stays on its
    // empty defaults.
    val galleryId = route.int("galleryId")
    // Used as the header text. When the route carries no title, a fixed fallback label is shown
    // instead.
    val passedTitle = route.str("title") ?: "گالری"

    // Holds the loaded gallery JSON. It is null before the first successful fetch and again after
    // any failed fetch, because fetchGallery stores null in its catch. The LaunchedEffect below
    // derives several other holders from it.
    val gallery = remember { mutableStateOf<JsonObject?>(null) }
    // Starts from the server's ImageURL list. The picker callbacks append to it, and the
    // ImageInputList callbacks add and remove entries. Each new gallery value replaces the whole
    // list.
    val imageUrls = remember { mutableStateOf<List<String>>(emptyList()) }
    val isRefreshing = remember { mutableStateOf(false) }
    // Seeded from LikeCount and then moved by ±1 optimistically in handleLike. A failed request
    // resets it to the value captured before the tap.
    val likeCount = remember { mutableIntStateOf(0) }
    val isLiked = remember { mutableStateOf(false) }
    val likeLoading = remember { mutableStateOf(false) }
    // Scale for the like button. It rests at 1f, and handleLike runs it through 0.6 → 1.3 → 1 on
    // every tap.
    val likeScale = remember { Animatable(1f) }
    val ratingOptions = remember { mutableStateOf<List<RatingOption>>(emptyList()) }
    // The member's scores, keyed by RatingOption id, such as "review_7" or one of the default ids
    // like "content".
    val selectedRatings = remember { mutableStateOf<Map<String, Double>>(emptyMap()) }
    val showImagePicker = remember { mutableStateOf(false) }
    val fullscreenVisible = remember { mutableStateOf(false) }
    // Page the viewer opens on. openViewer sets it from the tapped image, and the pager writes
    // back each page it settles on.
    val fullscreenIndex = remember { mutableIntStateOf(0) }
    // Bumped by one on every openViewer call. The key() block around GalleryFullscreen then
    // discards the old pager state and starts at the new index.
    val fullscreenKey = remember { mutableIntStateOf(0) }
    val showActionSheet = remember { mutableStateOf(false) }
    val showDeleteSheet = remember { mutableStateOf(false) }
    val isDeleting = remember { mutableStateOf(false) }
    // All four Animatables start at 0f: two backdrop alphas and two sheet progress values. Each
    // close path animates them again before clearing its show flag.
    val actionBackdropAlpha = remember { Animatable(0f) }
    val actionSheetOffset = remember { Animatable(0f) }
    val deleteBackdropAlpha = remember { Animatable(0f) }
    val deleteSheetOffset = remember { Animatable(0f) }

    val galleryValue = gallery.value
    // False while the gallery is loading or failed, and false when no user is signed in. For
    // example, MemberId 12 with currentUser.memberId 12 gives true. It gates the picker sheet and
    // is passed on to GalleryItemContent.
    val isOwner = galleryValue != null && currentUser != null && galleryValue.int("MemberId") == currentUser.memberId

    // Reload whenever the screen regains focus or the gallery/user changes
    useFocusEffect(galleryId, currentUser?.memberId) {
        // The effect is keyed on galleryId and memberId, so a change of user refetches with the
        // new currentMemberId.
        if (galleryId != null) fetchGallery(currentUser, gallery, galleryId)
    }
    // LaunchedEffect keys compare with equals, and JsonObject compares by content. A refresh that
    // returns identical JSON therefore does not rerun this block. A null gallery returns early, so
    // the derived holders keep their last values.
    LaunchedEffect(gallery.value) {
        val item = gallery.value ?: return@LaunchedEffect
        // A missing LikeCount becomes 0. isLiked comes from the IsMemberLiked entry that
        // fetchGallery merges into the object.
        likeCount.intValue = item.int("LikeCount") ?: 0
        isLiked.value = item["IsMemberLiked"].bool
        // Converts the review items into options. When the list is empty or has no objects,
        // galleryItemRatingOptions returns its four fixed defaults.
        ratingOptions.value = galleryItemRatingOptions(item["ContentReviewItemList"])
        // An entry without ImageURL becomes "", so the list stays as long as the server list. Any
        // images picked locally are dropped when this runs.
        imageUrls.value = item.list("ImageGalleryItemList").map { it.str("ImageURL") ?: "" }
    }

    val scrollState = rememberScrollState()
    val refreshState = rememberPullToRefreshState()
    // The back handler is enabled only while one of these four overlays is showing.
    val isSheetVisible = fullscreenVisible.value || showDeleteSheet.value || showActionSheet.value || showImagePicker.value
    PlatformBackHandler(isSheetVisible) {
        // Only the first true branch runs: viewer, then delete sheet, then action sheet, then
        // picker. The viewer and picker close at once. The two sheets fade their backdrop while
        // the slide runs in a child coroutine, and the flag is cleared once the fade ends, without
        // waiting for the slide.
        when {
            fullscreenVisible.value -> fullscreenVisible.value = false
            showDeleteSheet.value -> scope.launch {
                launch { deleteSheetOffset.animateTo(0f) }
                deleteBackdropAlpha.animateTo(0f)
                showDeleteSheet.value = false
            }
            showActionSheet.value -> scope.launch {
                launch { actionSheetOffset.animateTo(0f) }
                actionBackdropAlpha.animateTo(0f)
                showActionSheet.value = false
            }
            showImagePicker.value -> showImagePicker.value = false
        }
    }
    Box(Modifier.fillMaxSize()) {
        MainBackground()
        Column(Modifier.fillMaxSize()) {
            // The header clears the status bar by 35dp and leaves 50dp above the refresh area.
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = statusTop + 35.dp, bottom = 50.dp).absolutePadding(left = 20.dp, right = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Column padding 20dp plus 56dp keeps the title 76dp from each edge. That clears
                // the 50dp back button placed 20dp from the right edge, which reaches 70dp in. The
                // padding is symmetric so the text stays centred.
                AppText(
                    text = passedTitle,
                    modifier = Modifier.fillMaxWidth().absolutePadding(left = 56.dp, right = 56.dp),
                    fontSize = 22.sp,
                    color = Color(0xFF2C3E50),
                    fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // A pull launches loadGalleryItem with the refresh flag and the gallery holder. The
            // indicator is drawn inline, reading isRefreshing.value on each recomposition.
            PullToRefreshBox(
                isRefreshing = isRefreshing.value,
                onRefresh = {
                    scope.launch { loadGalleryItem(galleryId, currentUser, isRefreshing, gallery) }
                },
                modifier = Modifier.weight(1f).fillMaxWidth(),
                state = refreshState,
                indicator = {
                    PullToRefreshDefaults.Indicator(
                        state = refreshState,
                        isRefreshing = isRefreshing.value,
                        modifier = Modifier.align(Alignment.TopCenter),
                    )
                },
            ) {
                // The arguments are positional and follow GalleryItemContent's parameter order.
                // Several of them share a type, such as MutableState<Boolean> and MutableIntState,
                // so reordering either side still compiles but rewires the state.
                GalleryItemContent(
                    scrollState, scope, isOwner, likeScale, currentUser, toast, imageUrls, fullscreenIndex,
                    fullscreenKey, fullscreenVisible, gallery, likeCount, isLiked, likeLoading, ratingOptions,
                    selectedRatings,
                )
            }
        }

        // The y offset is statusTop + 45dp − 12dp = statusTop + 33dp. zIndex 1000 keeps the button
        // above every overlay, whose highest zIndex is 30.
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1000f)
                .offset(x = (-20).dp, y = statusTop + 45.dp - 12.dp)
                .size(50.dp)
                .rnShadow(5.dp, CircleShape)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.9f))
                .touchableOpacity { nav.back() },
            contentAlignment = Alignment.Center,
        ) { MaterialIcons(name = "arrow-forward", size = 26.dp, color = Color(0xFF6366F1)) }

        // Shown only to the owner. Each option clears showImagePicker before starting the platform
        // picker. Picked URIs are appended in the order returned: two picks add two entries at the
        // end of imageUrls.
        if (isOwner && showImagePicker.value) {
            GalleryPickerSheet(
                insets.bottom,
                { showImagePicker.value = false },
                {
                    showImagePicker.value = false
                    pickerController.pickImages(onError = { toast.showError(it) }) { picked -> imageUrls.value = imageUrls.value + picked.map { it.uri } }
                },
                {
                    showImagePicker.value = false
                    pickerController.takePhoto({ toast.showError(it) }) { picked -> imageUrls.value = imageUrls.value + picked.map { it.uri } }
                },
            )
        }

        // Both callbacks fade the backdrop while the slide runs in a child coroutine, and then
        // clear showActionSheet. The one passed as onDelete also sets showImagePicker afterwards,
        // so the picker appears only once the fade has finished.
        if (showActionSheet.value) {
            GalleryActionSheet(
                actionSheetOffset.value,
                actionBackdropAlpha.value,
                {
                    scope.launch {
                        launch { actionSheetOffset.animateTo(0f) }
                        actionBackdropAlpha.animateTo(0f)
                        showActionSheet.value = false
                    }
                },
                {
                    scope.launch {
                        launch { actionSheetOffset.animateTo(0f) }
                        actionBackdropAlpha.animateTo(0f)
                        showActionSheet.value = false
                        showImagePicker.value = true
                    }
                },
            )
        }

        // The sheet stays composed while isDeleting is true, so its buttons render disabled during
        // the request.
        if (showDeleteSheet.value) {
            GalleryDeleteSheet(
                deleteSheetOffset.value,
                deleteBackdropAlpha.value,
                isDeleting.value,
                {
                    scope.launch {
                        launch { deleteSheetOffset.animateTo(0f) }
                        deleteBackdropAlpha.animateTo(0f)
                        showDeleteSheet.value = false
                    }
                },
                {
                    // isDeleting is true only around deleteGallery, which shows its own success or
                    // error toast. The sheet then animates closed either way, and the screen
                    // navigates back only when the server confirmed. For example, a failed request
                    // leaves the screen open with an error toast.
                    scope.launch {
                        isDeleting.value = true
                        val deleted = deleteGallery(gallery.value, toast)
                        isDeleting.value = false
                        launch { deleteSheetOffset.animateTo(0f) }
                        deleteBackdropAlpha.animateTo(0f)
                        showDeleteSheet.value = false
                        if (deleted) nav.back()
                    }
                },
            )
        }

        // Every openViewer call bumps fullscreenKey, so this key() composes a fresh
        // GalleryFullscreen whose rememberPagerState starts at the new index instead of keeping
        // the old page.
        if (fullscreenVisible.value) {
            key(fullscreenKey.intValue) {
                GalleryFullscreen(
                    imageUrls.value,
                    fullscreenIndex.intValue,
                    { fullscreenIndex.intValue = it },
                ) { fullscreenVisible.value = false }
            }
        }

        // The dismiss callback only clears toastVisible. The message and type stay in ToastState
        // until the next showToast.
        Toast(toast.toastVisible, toast.toastMessage, toast.toastType) { toast.toastVisible = false }
    }
}

// Plays the action panel's exit animation, then hides it and runs `after`.
private fun closeAction(
  scope: CoroutineScope,
  actionBackdrop: Animatable<Float, AnimationVector1D>,
  actionSlide: Animatable<Float, AnimationVector1D>,
  showAction: MutableState<Boolean>,
  after: () -> Unit = { },
) {
  // The inner coroutineScope suspends until both the fade and the slide have finished. The flag is
  // then cleared, and after runs only after that, so follow-up UI never overlaps the exit
  // animation.
  scope.launch {
    coroutineScope {
      launch { actionBackdrop.animateTo(0f) }
      launch { actionSlide.animateTo(1f) }
    }
    setShowAction(showAction, false)
    after()
  }
}

// Plays the delete panel's exit animation, then hides it and runs `after`.
private fun closeDelete(
  scope: CoroutineScope,
  deleteBackdrop: Animatable<Float, AnimationVector1D>,
  deleteSlide: Animatable<Float, AnimationVector1D>,
  showDelete: MutableState<Boolean>,
  after: () -> Unit = { },
) {
  // Same sequence as closeAction: both animations finish, the delete flag is cleared, and then
  // after runs.
  scope.launch {
    coroutineScope {
      launch { deleteBackdrop.animateTo(0f) }
      launch { deleteSlide.animateTo(1f) }
    }
    setShowDelete(showDelete, false)
    after()
  }
}

/**
 * Does nothing when no gallery is loaded or it has no ImageGalleryId. Otherwise it starts the
 * close animation and the delete request as two separate coroutines, so they run at the same time.
 * A success shows a toast and navigates to MainTabs. A failure shows the server message or a fixed
 * fallback.
 */
private fun confirmDeleteGallery(
  scope: CoroutineScope,
  gallery: MutableState<JsonObject?>,
  deleteBackdrop: Animatable<Float, AnimationVector1D>,
  deleteSlide: Animatable<Float, AnimationVector1D>,
  showDelete: MutableState<Boolean>,
  navigation: Navigation,
  isDeleting: MutableState<Boolean>,
  toast: ToastState,
) {
  val g = galleryOf(gallery) ?: return
  val id = g.int("ImageGalleryId") ?: return
  // The close animation runs in its own coroutine and is not awaited, so the request below starts
  // while the sheet is still sliding.
  closeDelete(scope, deleteBackdrop, deleteSlide, showDelete)
  scope.launch {
    try {
      setIsDeleting(isDeleting, true)
      val res = Api.delete("ImageGallery/Delete", mapOf("id" to id))
      // The server's Message wins when it is non-empty. Otherwise a fixed text is used, and the
      // catch below turns either one into the error toast.
      if (!res.ok) throw Exception(
        res.json.str("Message")?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری"
      )
      showToast(toast, "گالری با موفقیت حذف شد", "success")
      // The route name and screen argument are passed as they are to navigation.navigate.
      navigation.navigate("MainTabs", mapOf("screen" to "خانه"))
    } catch (e: CancellationException){throw e} catch (e: Exception) {
      showToast(toast, e.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری", "error")
    } finally {
      setIsDeleting(isDeleting, false)}
  }
}

/**
 * Loads one gallery and stores it, with extra top-level response fields merged into the object, in
 * state. Any failure stores null instead. The caller's LaunchedEffect keyed on that state then
 * derives the like, rating and image holders.
 */
internal suspend fun fetchGallery(
    data: UserData?,
    state: MutableState<JsonObject?>,
    id: Int
) {
    // Every failure path, whether a non-ok status, a missing body or a missing ImageGallery
    // object, throws into the catch at the end, which stores null. Only cancellation escapes.
    try {
        // With no signed-in user, currentMemberId is sent as 0.
        val res = Api.get(
            "ImageGallery/Get",
            mapOf(
                "id" to id,
                "currentMemberId" to (data?.memberId ?: 0)
            )
        )

        if (!res.ok) {
            throw Exception("HTTP error! status: ${res.status}")
        }

        val j = res.json ?: throw Exception("JSON")

        // A missing field, or a field that is not an object, ends up in the same null-storing
        // catch.
        val gallery = j.get("ImageGallery") as? JsonObject
            ?: throw Exception("ImageGallery")

        // Adds ContentReviewItemList (an empty array if absent), IsMemberLiked as read by getBool,
        // and UserRating and RatingCount, both as 0, through with. The stored object therefore
        // carries those keys for the LaunchedEffect and GalleryItemInfo to read.
        setGallery(state, gallery.with(
            "ContentReviewItemList"
                to (j.get("ContentReviewItemList") ?: JsonArray(emptyList())),

            "IsMemberLiked"
                to j.get("IsMemberLiked").getBool(),

            "UserRating" to 0,
            "RatingCount" to 0
        ))

    } catch (e: CancellationException){throw e}
    catch (e: Exception) {setGallery(state,null)}
}



/**
 * Toggles the member's like with an optimistic update. It returns without effect when there is no
 * gallery, no user, a memberId of 0, a request already in flight, or no ImageGalleryId. The button
 * animation and the network call run as two independent coroutines.
 */
private fun handleLike(
    user: UserData?,
    scope: CoroutineScope,
    currentItem: MutableState<JsonObject?>,
    isLiking: MutableState<Boolean>,
    isLiked: MutableState<Boolean>,
    likeCount: MutableIntState,
    burstScale: Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    toast: ToastState,
) {
    val item = currentItem.value ?: return
    // A memberId of 0 counts as not signed in, the same as a null user.
    val memberId = user?.memberId?.takeIf { it != 0 } ?: return
    // This guard drops taps that arrive while the previous request is still running, so the
    // optimistic counts never stack.
    if (isLiking.value) return
    val itemId = item.int_("ImageGalleryId") ?: return

    isLiking.value = true
    // These values are captured before the update, because the rollback restores exactly these
    // rather than undoing the change by arithmetic.
    val wasLiked = isLiked.value
    val previousCount = likeCount.intValue

    // Optimistic update
    isLiked.value = !wasLiked
    // For example, 7 likes while not liked become 8 and liked. 5 likes while liked become 4 and
    // not liked.
    likeCount.intValue = previousCount + if (wasLiked) -1 else 1

    // Burst animation
    scope.launch {
        // 100ms shrink to 0.6, a springy overshoot to 1.3, then a settle at 1. Each animateTo
        // suspends until done, so the three stages run in order.
        burstScale.animateTo(0.6f, rnTiming(100))
        burstScale.animateTo(1.3f, rnSpring(200f, 4f))
        burstScale.animateTo(1f, rnSpring(200f, 6f))
    }

    scope.launch {
        try {
            val res = Api.post(
                "ImageGallery/Like",
                body = jsonOf("id" to itemId, "memberId" to memberId),
            )
            // A non-ok status is treated like an exception, so it triggers the rollback. For
            // example, 8 liked goes back to 7 not liked, with an error toast.
            if (!res.ok) throw Exception("HTTP error! status: ${res.status}")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Rollback
            isLiked.value = wasLiked
            likeCount.intValue = previousCount
            showToast(toast, "خطا در ثبت لایک", "error")
        } finally {
            // Cleared on success, failure and cancellation alike, so the button is enabled again.
            isLiking.value = false
        }
    }
}

/**
 * This accessor and the pairs that follow each read or write one holder with no extra logic. A
 * write through them recomposes readers exactly as a direct write would.
 */
private fun currentItem(currentItem: MutableState<JsonObject?>): JsonObject? {
    return currentItem.value
}

private fun setCurrentItem(currentItem: MutableState<JsonObject?>, value: JsonObject?) {
    currentItem.value = value
}

private fun tags(tags: MutableState<List<String>>): List<String> {
    return tags.value
}

private fun setTags(tags: MutableState<List<String>>, value: List<String>) {
    tags.value = value
}

private fun likeCount(likeCount: MutableIntState): Int {
    return likeCount.intValue
}

private fun setLikeCount(likeCount: MutableIntState, value: Int) {
    likeCount.intValue = value
}

private fun isLiked(isLiked: MutableState<Boolean>): Boolean {
    return isLiked.value
}

private fun setLiked(isLiked: MutableState<Boolean>, value: Boolean) {
    isLiked.value = value
}

private fun isLiking(isLiking: MutableState<Boolean>): Boolean {
    return isLiking.value
}

private fun setLiking(isLiking: MutableState<Boolean>, value: Boolean) {
    isLiking.value = value
}

private fun ratings(ratings: MutableState<List<RatingOption>>): List<RatingOption> {
    return ratings.value
}

private fun setRatings(ratings: MutableState<List<RatingOption>>, value: List<RatingOption>) {
    ratings.value = value
}

private fun scores(scores: MutableState<Map<String, Double>>): Map<String, Double> {
    return scores.value
}

private fun setScores(scores: MutableState<Map<String, Double>>, value: Map<String, Double>) {
    scores.value = value
}

private fun isSheetOpen(isSheetOpen: MutableState<Boolean>): Boolean {
    return isSheetOpen.value
}

private fun setSheetOpen(isSheetOpen: MutableState<Boolean>, value: Boolean) {
    isSheetOpen.value = value
}

private fun isPreviewOpen(isPreviewOpen: MutableState<Boolean>): Boolean {
    return isPreviewOpen.value
}

private fun setPreviewOpen(isPreviewOpen: MutableState<Boolean>, value: Boolean) {
    isPreviewOpen.value = value
}

private fun pageIndex(pageIndex: MutableIntState): Int {
    return pageIndex.intValue
}

private fun setPageIndex(pageIndex: MutableIntState, value: Int) {
    pageIndex.intValue = value
}

private fun selectedIndex(selectedIndex: MutableIntState): Int {
    return selectedIndex.intValue
}

private fun setSelectedIndex(selectedIndex: MutableIntState, value: Int) {
    selectedIndex.intValue = value
}

private fun isActionOpen(isActionOpen: MutableState<Boolean>): Boolean {
    return isActionOpen.value
}

private fun setActionOpen(isActionOpen: MutableState<Boolean>, value: Boolean) {
    isActionOpen.value = value
}

private fun isDeleteOpen(isDeleteOpen: MutableState<Boolean>): Boolean {
    return isDeleteOpen.value
}

private fun setDeleteOpen(isDeleteOpen: MutableState<Boolean>, value: Boolean) {
    isDeleteOpen.value = value
}

private fun isDialogOpen(isDialogOpen: MutableState<Boolean>): Boolean {
    return isDialogOpen.value
}

private fun setDialogOpen(isDialogOpen: MutableState<Boolean>, value: Boolean) {
    isDialogOpen.value = value
}

// Closes the topmost open overlay
private fun handleBack(
    isPreviewOpen: MutableState<Boolean>,
    isDeleteOpen: MutableState<Boolean>,
    scope: CoroutineScope,
    deleteSheetScale: Animatable<Float, AnimationVector1D>,
    deleteSheetTranslateY: Animatable<Float, AnimationVector1D>,
    isActionOpen: MutableState<Boolean>,
    actionSheetScale: Animatable<Float, AnimationVector1D>,
    actionSheetTranslateY: Animatable<Float, AnimationVector1D>,
    isSheetOpen: MutableState<Boolean>,
) {
    // Only the first true branch runs. The preview closes at once, while the delete and action
    // branches go through closeDelete and closeAction, which wait for both animations before
    // clearing the flag.
    when {
        isPreviewOpen.value -> isPreviewOpen.value = false
        isDeleteOpen.value -> closeDelete(scope, deleteSheetScale, deleteSheetTranslateY, isDeleteOpen)
        isActionOpen.value -> closeAction(scope, actionSheetScale, actionSheetTranslateY, isActionOpen)
        isSheetOpen.value -> isSheetOpen.value = false
    }
}

private fun submitRating(
    scope: CoroutineScope,
    itemId: Int?,
    scores: MutableState<Map<String, Double>>,
    user: UserData,
    isSubmitting: MutableState<Boolean>,
) {
    // Fire-and-forget: submitRatingRequest sets and clears isSubmitting itself, so callers can
    // watch that flag for progress.
    scope.launch { submitRatingRequest(itemId, scores, user, isSubmitting) }
}

/**
 * Refresh spinner pinned to the top centre with a white container and the primary colour. It reads
 * the refreshing holder on each recomposition.
 */
@Composable
private fun BoxScope.pullRefreshIndicator(
    pullState: PullToRefreshState,
    refreshing: MutableState<Boolean>,
) {
    PullToRefreshDefaults.Indicator(
        state = pullState,
        isRefreshing = isRefreshing(refreshing),
        modifier = Modifier.align(Alignment.TopCenter),
        containerColor = Color.White,
        color = GalleryPrimary,
    )
}


/**
 * One labelled star row. compact shrinks the corner radius (8 vs 12dp), the padding (8 vs 12dp),
 * the label size (12 vs 14sp) and the left inset. A gap of 0dp falls back to Arrangement.Start
 * instead of spacedBy.
 */
@Composable
private fun GalleryRatingRow(label: String, display: String, color: Color, rating: Double,
                             compact: Boolean, bg: Color, border: Color, gap: Dp) {
    RowReverse(
        Modifier.fillMaxWidth().padding(bottom = 8.dp)
            .clip(RoundedCornerShape(if (compact) 8.dp else 12.dp))
            .background(bg)
            .border(1.dp, border, RoundedCornerShape(if (compact) 8.dp else 12.dp))
            .padding(if (compact) 8.dp else 12.dp),
        Arrangement.SpaceBetween, Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width left after the stars and number, and CenterEnd
        // pins it to the right side of that space.
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            AppText(label, fontSize = if (compact) 12.sp else 14.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold, color = Color(0xFF2C3E50),
                textAlign = TextAlign.Right)
        }
        RowReverse(Modifier.absolutePadding(left = if (compact) 10.dp else 15.dp),
            if (gap > 0.dp) Arrangement.spacedBy(gap) else Arrangement.Start, Alignment.CenterVertically) {
            // The star colours are gold for filled and light grey for empty, and compact is passed
            // through to StarDisplay.
            StarDisplay(rating, 5, 16f, GalleryGold, Color(0xFFE0E0E0), compact)
            AppText(display, fontSize = 14.sp, color = color,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                modifier = if (compact) Modifier.absolutePadding(right = 4.dp) else Modifier)
        }
    }
}

/**
 * Sheet header: a 40×4dp handle bar above a centred title, with 25dp below the block.
 */
@Composable
private fun GallerySheetHandle(title: String) {
    Column(Modifier.fillMaxWidth().padding(bottom = 25.dp), verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.padding(bottom = 15.dp).size(40.dp, 4.dp)
            .clip(RoundedCornerShape(2.dp)).background(Color(0xFFD1D5DB)))
        AppText(title, fontSize = 20.sp, fontFamily = RNFonts.Yekan_Bakh_ExtraBold, color = Color(0xFF1F2937),
            textAlign = TextAlign.Center)
    }
}

/**
 * The first argument is passed to MaterialIcons as the icon name. label is the text shown 8dp to
 * its right inside the RowReverse.
 */
@Composable
private fun GalleryStat(value: String, label: String) {
    RowReverse(verticalAlignment = Alignment.CenterVertically) {
        MaterialIcons(value, 20f, GalleryInfo)
        AppText(label, fontSize = 14.sp, fontFamily = RNFonts.Yekan_Bakh_Regular,
            color = Color(0xFF666666), modifier = Modifier.absolutePadding(right = 8.dp))
    }
}

private fun galleryItemRatingOptions(data: kotlinx.serialization.json.JsonElement?): List<RatingOption> {
    // Entries that are not JSON objects are dropped. A null or non-array element goes through the
    // same list extension.
    val objects = data.list.mapNotNull { it as? JsonObject }
    // With no usable objects, four fixed options are returned. Their ids (content, creativity,
    // composition, overall) become the keys the member's scores are stored under.
    if (objects.isEmpty()) {
        return listOf(
            RatingOption("content", "کیفیت تصاویر", "کیفیت و زیبایی تصاویر"),
            RatingOption("creativity", "خلاقیت", "میزان خلاقیت و ابتکار"),
            RatingOption("composition", "ترکیب‌بندی", "کیفیت ترکیب‌بندی تصاویر"),
            RatingOption("overall", "کیفیت کلی", "ارزیابی کلی گالری")
        )
    }
    // Only items whose Active is true are kept. They are ordered by ShowOrder, with a missing
    // value treated as 0.0, and sortedBy is stable, so ties keep server order.
    return objects.filter { it["Active"].bool }
        .sortedBy { it["ShowOrder"].double ?: 0.0 }
        .map {
            val itemId = it["ContentReviewItemId"].int
            // The id falls back from the numeric field to its string form and then to "". For
            // example, ContentReviewItemId 7 yields option id "review_7", and a missing id yields
            // "review_".
            val id = itemId ?: it.str("ContentReviewItemId") ?: ""
            // The description is always empty for server items. A missing average becomes 0.0,
            // which keeps the option out of the averages section.
            RatingOption("review_$id", it.str("Text") ?: "", "", itemId, it["ShowOrder"].double,
                it["CalculatedAverageRating"].double ?: 0.0)
        }
}


/**
 * Info card with three blocks. A like button is scaled by likeScale and disabled while
 * isLikeLoading. A stats row sits below a divider. A rating panel wraps MultiOptionRatingComponent
 * and adds two optional summaries: the member's own non-zero scores and the per-section averages.
 * The callbacks only report results; the caller decides which state and toasts to update.
 */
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
    onRatingsSubmitted: (Int) -> Unit,
    onStarsSubmitted: (Double) -> Unit,
    onRatingError: (String) -> Unit,
) {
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
                    .graphicsLayer { galleryItemGraphicsLayerE(likeScale, this) }
                    .rnShadow(3.dp, RoundedCornerShape(25.dp))
                    .clip(RoundedCornerShape(25.dp))
                    .background(if (isLiked) GallerySecondary else Color(0xFFF0F0F0))
                    .touchableOpacity(!isLikeLoading, 0.7f, onPress = onLikePress)
                    .absolutePadding(left = 20.dp, top = 12.dp, right = 20.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the count is shown, in Persian digits. Its colour follows the liked state
                // to contrast with the background.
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
                        // Because drawBehind sits between the two top paddings, the line is drawn
                        // 15dp below the like button and the content starts 15dp below the line.
                        drawLine(Color(0xFFF0F0F0), Offset(0f, 0f), Offset(size.width, 0f), 1.dp.toPx())
                    }
                    .padding(top = 15.dp),
                Arrangement.SpaceAround,
                Alignment.CenterVertically
            ) {
                // Shows RatingCount, with 0 when it is absent.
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
            // Each missing value becomes 0 (or 0.0), except the id, which stays nullable for the
            // component.
            val imageGalleryId = item.int_("ImageGalleryId")
            val averageRating = getDouble(item["Rating"]) ?: 0.0
            val ratingCount = item.int_("RatingCount") ?: 0
            val userRating = getDouble(item["UserRating"]) ?: 0.0

            // These positional values follow MultiOptionRatingComponent's own parameter order. The
            // first lambda forwards edits as a map, or an empty map when the component passes
            // null.
            MultiOptionRatingComponent(
                imageGalleryId,
                userRating,
                userRatings,
                5,
                24f,
                true,
                true,
                ratingCount,
                averageRating,
                { _, ratings -> onRatingUpdate(ratings ?: emptyMap()) },
                { result ->
                    // A multi-option submit confirms the map into local state and reports how many
                    // sections were scored; a single submit reports its stars.
                    val ratings = result.ratings
                    if (ratings != null) {
                        onRatingUpdate(ratings)
                        onRatingsSubmitted(ratings.size)
                    } else onStarsSubmitted(result.rating ?: 0.0)
                },
                { message -> galleryItemTextCallback(onRatingError, message) },
                goldColor = GalleryGold,
                textInputTitle = "امتیازدهی گالری",
                submitButtonTitle = "ثبت امتیاز",
                cancelButtonTitle = "لغو",
                readonly = false,
                enableMultipleOptions = true,
                ratingOptions = ratingOptions
            )

            // Shown only when there are options and the member has at least one score.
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

                    // Only options scored above 0 get a row. Scores are looked up by option id, so
                    // a key that matches no option is never shown. For example, {"review_3": 4.0}
                    // shows one row for the option with id review_3.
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

            // Shown when at least one option has a positive average. Each row uses the compact
            // style, a transparent border and no gap.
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

                    // Averages are formatted to one decimal by jsToFixed(1) and then converted to
                    // Persian digits.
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

// Scrollable body of the gallery item screen: the editable image list and, when available, the gallery info.
@Composable
private fun BoxScope.GalleryItemContent(
    scrollState: ScrollState,
    scope: CoroutineScope,
    hideInfo: Boolean,
    likeAnimation: Animatable<Float, AnimationVector1D>,
    data: UserData?,
    toastState: ToastState,
    imagesState: MutableState<List<String>>,
    viewerIndexState: MutableIntState,
    viewerSessionState: MutableIntState,
    fullScreenState: MutableState<Boolean>,
    galleryInfoState: MutableState<JsonObject?>,
    likesCountState: MutableIntState,
    likedState: MutableState<Boolean>,
    ratedState: MutableState<Boolean>,
    ratingOptionsState: MutableState<List<RatingOption>>,
    ratingsState: MutableState<Map<String, Double>>,
) {
    // The column scrolls with the screen's scrollState, and the whole column is the
    // PullToRefreshBox content.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
        // The remove callback filters out every entry equal to the URI, so duplicates go together:
        // [a, b, a] minus a leaves [b]. A null add is ignored. A tap opens the viewer on the first
        // matching index.
        ImageInputList(
            images(imagesState),
            { uri: String -> setImages(imagesState, images(imagesState).filter { it != uri }) },
            { uri: String? ->
                if (uri != null) {
                    setImages(imagesState, images(imagesState) + uri)
                }
            },
            { uri: String -> openViewer(scope, imagesState, viewerIndexState, viewerSessionState, fullScreenState, uri) },
            true,
        )
        // The info card appears only when hideInfo is false and the gallery is loaded. The !!
        // relies on the null check just before it, which reads the same holder during the same
        // composition.
        if (!hideInfo && galleryInfo(galleryInfoState) != null) {
            GalleryItemInfo(
                galleryInfo(galleryInfoState)!!,
                likesCount(likesCountState),
                isLiked(likedState),
                isRated(ratedState),
                likeAnimation.value,
                {
                    // The like press runs handleLike with these holders in the order handleLike
                    // declares.
                    handleLike(data, scope, galleryInfoState, ratedState, likedState, likesCountState, likeAnimation, toastState)
                },
                ratingOptions(ratingOptionsState),
                ratings(ratingsState),
                { map: Map<String, Double> -> setRatings(ratingsState, map) },
                { rating: Int ->
                    showToast(
                        toastState,
                        "\u0627\u0645\u062a\u06cc\u0627\u0632 \u0634\u0645\u0627 \u062f\u0631 $rating \u0628\u062e\u0634 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f",
                        "success",
                    )
                },
                { stars: Double ->
                    showToast(
                        toastState,
                        "\u0627\u0645\u062a\u06cc\u0627\u0632 ${toPersianDigits(jsToString(stars))} \u0633\u062a\u0627\u0631\u0647 \u062b\u0628\u062a \u0634\u062f",
                        "success",
                    )
                },
                { message: String ->
                    showToast(
                        toastState,
                        if (message.isEmpty()) "\u062e\u0637\u0627 \u062f\u0631 \u062b\u0628\u062a \u0627\u0645\u062a\u06cc\u0627\u0632" else message,
                        "error",
                    )
                },
            )
        }
    }
}

private fun navigateBack(navigation: Navigation) {
    navigation.goBack()
}

private fun onViewerIndexChange(viewerIndexState: MutableIntState, index: Int) {
    setViewerIndex(viewerIndexState, index)
}

private fun closeViewer(fullScreenState: MutableState<Boolean>) {
    setFullScreen(fullScreenState, false)
}

private fun hideToast(toastState: ToastState) {
    toastState.toastVisible = false
}

private fun dismissSourceSheet(sourceSheetState: MutableState<Boolean>) {
    setSourceSheetVisible(sourceSheetState, false)
}

// Adds the first image picked from the gallery and closes the source sheet.
private fun pickFromGallery(
    controller: MediaPickerController,
    imagesState: MutableState<List<String>>,
    sourceSheetState: MutableState<Boolean>,
) {
    // A picker error shows a fixed alert instead of a toast.
    controller.pickImages(
        onError = {
            RNAlert.alert(
                "\u062a\u0648\u062c\u0647",
                "\u0645\u062a\u0623\u0633\u0641\u0627\u0646\u0647\u060c \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0639\u0645\u0644\u06cc\u0627\u062a \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u06af\u0627\u0644\u0631\u06cc \u062f\u0627\u0631\u06cc\u0645!",
            )
        },
    ) { list: List<PickedMedia> ->
        val media = list.firstOrNull()
        // Only the first picked item is kept. The source sheet closes only when something was
        // picked, so an empty result leaves it open.
        if (media != null) {
            setImages(imagesState, images(imagesState) + media.uri)
            setSourceSheetVisible(sourceSheetState, false)
        }
    }
}

// Adds a photo taken with the camera and closes the source sheet.
private fun takeCameraPhoto(
    controller: MediaPickerController,
    imagesState: MutableState<List<String>>,
    sourceSheetState: MutableState<Boolean>,
) {
    controller.takePhoto(
        {
            RNAlert.alert(
                "\u062a\u0648\u062c\u0647",
                "\u0645\u062a\u0623\u0633\u0641\u0627\u0646\u0647\u060c \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0639\u0645\u0644\u06cc\u0627\u062a \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u062f\u0648\u0631\u0628\u06cc\u0646 \u062f\u0627\u0631\u06cc\u0645!",
            )
        },
    ) { list: List<PickedMedia> ->
        val media = list.firstOrNull()
        // Same rule as the gallery pick: the first photo is appended and the sheet closes, and an
        // empty result changes nothing.
        if (media != null) {
            setImages(imagesState, images(imagesState) + media.uri)
            setSourceSheetVisible(sourceSheetState, false)
        }
    }
}

private fun closeActionSheet(
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    actionSheetState: MutableState<Boolean>,
) {
    closeAction(scope, animatable, animatable1, actionSheetState)
}

// Closes the action sheet, then opens the image source sheet.
private fun closeActionThenSelectSource(
    sourceSheetState: MutableState<Boolean>,
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    actionSheetState: MutableState<Boolean>,
) {
    // selectImageSource runs only after both exit animations have finished and the action flag is
    // false.
    closeAction(scope, animatable, animatable1, actionSheetState) {
        selectImageSource(sourceSheetState)
    }
}

private fun closeDeleteDialog(
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    deleteDialogState: MutableState<Boolean>,
) {
    closeDelete(scope, animatable, animatable1, deleteDialogState)
}

/**
 * Passes everything through to confirmDeleteGallery in the same order.
 */
private fun confirmDelete(
    scope: CoroutineScope,
    state: MutableState<JsonObject?>,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    state1: MutableState<Boolean>,
    navigation: Navigation,
    state2: MutableState<Boolean>,
    toastState: ToastState,
) {
    confirmDeleteGallery(scope, state, animatable, animatable1, state1, navigation, state2, toastState)
}

private fun isProcessing(state: MutableState<Boolean>): Boolean = state.value

internal fun setProcessing(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Selects the tapped image and shows the full screen viewer after a short delay.
private fun openViewer(
    scope: CoroutineScope,
    imagesState: MutableState<List<String>>,
    viewerIndexState: MutableIntState,
    viewerSessionState: MutableIntState,
    fullScreenState: MutableState<Boolean>,
    uri: String,
) {
    // indexOf finds the first occurrence, and a URI that is not in the list opens at page 0. For
    // example, tapping c in [a, b, c] opens page 2.
    val index = images(imagesState).indexOf(uri)
    setViewerIndex(viewerIndexState, if (index < 0) 0 else index)
    // The index is written before the 50ms delay, so GalleryFullscreen reads it when the key bump
    // recreates it. Bumping the session before setting the flag means the viewer composes with the
    // new key straight away.
    scope.launch {
        delay(50L)
        setViewerSession(viewerSessionState, viewerSession(viewerSessionState) + 1)
        setFullScreen(fullScreenState, true)
    }
}

private fun selectImageSource(sourceSheetState: MutableState<Boolean>) {
    setSourceSheetVisible(sourceSheetState, true)
}

/**
 * The type string defaults to "info", and callers here pass "success" or "error".
 */
private fun showToast(toastState: ToastState, message: String, type: String = "info") {
    toastState.showToast(message, type)
}

// A tappable tile with a round colored icon, a title and a subtitle.
@Composable
private fun GalleryPickerOption(
    modifier: Modifier,
    iconName: String,
    circleColor: Color,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // The same shape is reused for the clip and the border, so the outline follows the clipped
    // corners.
    val shape = RoundedCornerShape(20.dp)
    // touchableOpacity sits before the absolutePadding, so the 15/25dp padding around the icon and
    // texts is part of the tap target.
    Column(
        modifier = modifier
            .clip(shape)
            .background(Color(0xFFF9FAFB))
            .border(1.dp, Color(0xFFE5E7EB), shape)
            .touchableOpacity(activeOpacity = 0.8f, onClick = onClick)
            .absolutePadding(15.dp, 25.dp, 15.dp, 25.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 70dp coloured circle. The shadow is drawn before the clip so it falls outside the
        // circle.
        Box(
            modifier = Modifier
                .size(70.dp)
                .rnShadow(elevation = 4.dp, shape = CircleShape)
                .clip(CircleShape)
                .background(circleColor),
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons(name = iconName, size = 32.dp, color = Color.White)
        }

        AppText(
            text = title,
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
            fontSize = 16.sp,
            color = Color(0xFF1F2937),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        AppText(
            text = subtitle,
            fontSize = 12.sp,
            color = Color(0xFF6B7280),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        )
    }
}

// Bottom sheet over a dimmed backdrop for choosing between gallery and camera;
// tapping the backdrop or the cancel button closes it.
@Composable
private fun GalleryPickerSheet(
    bottomSpace: Dp,
    onClose: () -> Unit,
    onGallery: () -> Unit,
    onCamera: () -> Unit,
) {
    // The full-screen dim layer at zIndex 20 is itself the close target. The panel is aligned to
    // its bottom.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(20f)
            .background(Color.Black.copy(alpha = 0.6f))
            .touchableOpacity(activeOpacity = 1f, onClick = onClose),
        contentAlignment = Alignment.TopStart,
    ) {
        // The panel gets 12dp at the top, 20dp on both sides and 20dp at the bottom, from three
        // stacked padding modifiers.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(1f)
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                .background(Color.White)
                .padding(top = 12.dp)
                .absolutePadding(20.dp, 0.dp, 20.dp, 0.dp)
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            GallerySheetHandle(title = "انتخاب روش")

            // The two tiles share the width through weight(1f) with a 15dp gap between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .absolutePadding(10.dp, 0.dp, 10.dp, 0.dp)
                    .padding(bottom = 25.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalAlignment = Alignment.Top,
            ) {
                GalleryPickerOption(
                    modifier = Modifier.weight(1f),
                    iconName = "photo-library",
                    circleColor = Color(0xFF6366F1),
                    title = "گالری",
                    subtitle = "انتخاب از تصاویر موجود",
                    onClick = onGallery,
                )
                GalleryPickerOption(
                    modifier = Modifier.weight(1f),
                    iconName = "camera-alt",
                    circleColor = Color(0xFF10B981),
                    title = "دوربین",
                    subtitle = "گرفتن عکس جدید",
                    onClick = onCamera,
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .absolutePadding(5.dp, 0.dp, 5.dp, 0.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(Color(0xFFFEE2E2))
                    .border(1.dp, Color(0xFFFECACA), RoundedCornerShape(15.dp))
                    .touchableOpacity(onClick = onClose)
                    .absolutePadding(0.dp, 16.dp, 0.dp, 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                AppText(
                    text = "لغو",
                    fontSize = 16.sp,
                    color = Color(0xFFDC2626),
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                )
            }

            // A white spacer as tall as the bottom safe-area inset keeps the cancel button above
            // the system area while the panel background continues to the screen edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomSpace)
                    .background(Color.White)
            )
        }
    }
}

private fun setShowAction(showAction: MutableState<Boolean>, value: Boolean) {
    showAction.value = value
}

private fun setShowDelete(showDelete: MutableState<Boolean>, value: Boolean) {
    showDelete.value = value
}

private fun galleryOf(gallery: MutableState<JsonObject?>): JsonObject? {
    return gallery.value
}

private fun setIsDeleting(isDeleting: MutableState<Boolean>, value: Boolean) {
    isDeleting.value = value
}

private fun setGallery(gallery: MutableState<JsonObject?>, value: JsonObject?) {
    gallery.value = value
}

private fun isRefreshing(refreshing: MutableState<Boolean>): Boolean {
    return refreshing.value
}

// Sends the member's scores for this gallery, one review item per entry, keyed by ContentReviewItemId.
private suspend fun submitRatingRequest(
    itemId: Int?,
    scores: MutableState<Map<String, Double>>,
    user: UserData,
    isSubmitting: MutableState<Boolean>,
) {
    // isSubmitting stays true for the whole request, and the finally block clears it on success,
    // failure or cancellation.
    isSubmitting.value = true
    try {
        // Each map key is parsed as an Int, and a non-numeric key is sent as 0. For example, {"5":
        // 4.0} becomes ContentReviewItemId 5 with Rating 4.0.
        val payload = jsonOf(
            "ContnetId" to itemId,
            "reviewItemRatings" to scores.value.map { (id, rating) ->
                jsonOf("ContentReviewItemId" to (id.toIntOrNull() ?: 0), "Rating" to rating)
            }
        )
        // The response status is not read. Only a thrown exception reaches the catch below, and
        // that catch changes nothing but the finally flag.
        Api.post("MemberReview/SendReview", payload)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A failed submit leaves the shown scores as they were.
    } finally {
        isSubmitting.value = false
    }
}

// The pieces name the text style as size/font/align; this passes them on to ui.AppText.
@Composable
private fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 18.sp,
    color: Color = ir.cyritro.app.theme.CyritroColors.Dark,
    fontFamily: FontFamily? = null,
    align: TextAlign = TextAlign.Right,
    lineHeight: TextUnit = TextUnit.Unspecified,
    size: TextUnit = fontSize,
    font: FontFamily? = fontFamily,
) {
    // size defaults to fontSize and font to fontFamily, so callers may use either name. When both
    // are given, size and font win: fontSize = 14.sp with size = 20.sp renders at 20sp. The call
    // is fully qualified because this private wrapper shadows the imported AppText inside the
    // file.
    ir.cyritro.app.ui.AppText(text, modifier, fontSize = size, color = color, fontFamily = font, textAlign = align, lineHeight = lineHeight)
}

private fun images(imagesState: MutableState<List<String>>): List<String> {
    return imagesState.value
}

private fun setImages(imagesState: MutableState<List<String>>, value: List<String>) {
    imagesState.value = value
}

private fun galleryInfo(galleryInfoState: MutableState<JsonObject?>): JsonObject? {
    return galleryInfoState.value
}

private fun likesCount(likesCountState: MutableIntState): Int {
    return likesCountState.intValue
}

private fun isRated(ratedState: MutableState<Boolean>): Boolean {
    return ratedState.value
}

private fun ratingOptions(ratingOptionsState: MutableState<List<RatingOption>>): List<RatingOption> {
    return ratingOptionsState.value
}

@JvmName("userRatings")
private fun ratings(ratingsState: MutableState<Map<String, Double>>): Map<String, Double> {
    return ratingsState.value
}

/**
 * Same reason as above: it keeps this setter apart from the RatingOption-list setRatings after
 * erasure.
 */
@JvmName("setUserRatings")
private fun setRatings(ratingsState: MutableState<Map<String, Double>>, value: Map<String, Double>) {
    ratingsState.value = value
}

private fun setViewerIndex(viewerIndexState: MutableIntState, value: Int) {
    viewerIndexState.intValue = value
}

private fun viewerSession(viewerSessionState: MutableIntState): Int {
    return viewerSessionState.intValue
}

private fun setViewerSession(viewerSessionState: MutableIntState, value: Int) {
    viewerSessionState.intValue = value
}

private fun setFullScreen(fullScreenState: MutableState<Boolean>, value: Boolean) {
    fullScreenState.value = value
}

private fun setSourceSheetVisible(sourceSheetState: MutableState<Boolean>, value: Boolean) {
    sourceSheetState.value = value
}

// Deletes the loaded gallery; true when the server confirmed it. The outcome is shown as a toast.
private suspend fun deleteGallery(gallery: JsonObject?, toast: ToastState): Boolean {
    // Returns false without a request when nothing is loaded or the object has no ImageGalleryId.
    // The caller then just closes the sheet.
    val id = gallery?.int("ImageGalleryId") ?: return false
    return try {
        val res = Api.delete("ImageGallery/Delete", mapOf("id" to id))
        // The server's non-empty Message wins, and otherwise a fixed text is used. Either way it
        // becomes the error toast in the catch.
        if (!res.ok) throw Exception(
            res.json.str("Message")?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری"
        )
        showToast(toast, "گالری با موفقیت حذف شد", "success")
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The error result is false, which tells the caller to stay on the screen.
        showToast(toast, e.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری", "error")
        false
    }
}


// GalleryPickerOption's restart in compiled form: its colour packed in a Long.
internal fun galleryItemLambda(
    modifier: Modifier,
    iconName: String,
    circleColor: Long,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    changedFlags: Int,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) {
    // changedFlags, with its lowest bit set, is passed to invokeComposable along with the
    // composer.
    invokeComposable(composer, changedFlags or 1) {
        // toULong selects Color's packed-value constructor, so circleColor must carry Color.value
        // bits, not an ARGB literal.
        GalleryPickerOption(modifier, iconName, Color(circleColor.toULong()), title, subtitle, onClick)
    }
}

// GalleryDeleteSheetContent in compiled form: the confirm row while deleting or not.
internal fun galleryItemRowContent(deleting: Boolean, scope: RowScope, composer: androidx.compose.runtime.Composer, changed: Int) {
    // Runs GalleryDeleteSheetContent inside the supplied RowScope so its children are laid out by
    // that row.
    invokeComposable(composer, changed) {
        with(scope) { GalleryDeleteSheetContent(deleting) }
    }
}

// The screen's graphics-layer blocks, in the order they stand in this file: action backdrop,
// action sheet, delete backdrop, delete sheet, like button.
internal fun galleryItemGraphicsLayerA(alpha: Float, scope: GraphicsLayerScope) = with(scope) { this.alpha = alpha }

/**
 * Converts 300dp to pixels with the layer's density and scales it by the remaining progress. For
 * example, density 2.0 and progress 0.25 give 2 × 300 × 0.75 = 450px down, and progress 1 gives 0.
 */
internal fun galleryItemGraphicsLayerB(progress: Float, scope: GraphicsLayerScope) = with(scope) {
    translationY = density * 300f * (1f - progress)
}

/**
 * Sets only the alpha, which fades the backdrop and everything drawn in it.
 */
internal fun galleryItemGraphicsLayerC(backdropAlpha: Float, scope: GraphicsLayerScope) = with(scope) { alpha = backdropAlpha }

/**
 * Same formula as galleryItemGraphicsLayerB: 300dp below at progress 0 and at rest at progress 1.
 */
internal fun galleryItemGraphicsLayerD(sheetProgress: Float, scope: GraphicsLayerScope) = with(scope) { translationY = density * 300f * (1f - sheetProgress) }

/**
 * Scales both axes by the same value around the layer's pivot. During the like burst the button
 * briefly shrinks to 0.6 and overshoots to 1.3.
 */
internal fun galleryItemGraphicsLayerE(likeScale: Float, scope: GraphicsLayerScope) = with(scope) {
    scaleX = likeScale
    scaleY = likeScale
}
