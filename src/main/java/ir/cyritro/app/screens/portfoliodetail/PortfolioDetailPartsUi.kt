/*
 * Turns the `Portfolio/Get` JSON answer into a PortfolioDetailModel and draws every part of the
 * portfolio detail screen from it. That covers the loading, error and empty states, the image
 * pager with its like button, the designer, main, rating and review cards, the owner's bottom
 * sheets and a full-screen image viewer. None of the composables keeps screen state of its own.
 * Failed image indices, like and delete progress, sheet visibility and the slide and backdrop
 * values all come from the caller, and every tap goes back through a callback.
 */
package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.double
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.MultiOptionRatingComponent
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.RatingSubmitResult
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.StarDisplay
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.ContentReviewFormKt
import ir.cyritro.app.utils.jsToFixed
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Public, unlike the muted and error tones below, which only this file can use.
 */
val DetailDark = Color(0xFF2C3E50)
val DetailPink = Color(0xFFFF6B9D)
val DetailPrimary = Color(0xFF667EEA)
private val DetailMuted = Color(0xFF6C757D)
private val DetailError = Color(0xFFE74C3C)

/**
 * Reads `Portfolio/Get`'s answer: the portfolio itself plus IsMemberLiked and the review items
 * at the top level. The images are the featured one and the five slots, in that order, without
 * the empty ones.
 */
fun parsePortfolioDetail(json: JsonElement): PortfolioDetailModel {
    // A missing or non-object Portfolio throws IllegalStateException, so the caller has to catch
    // it; no partial model is ever returned.
    val p = json["Portfolio"] as? JsonObject ?: throw IllegalStateException("Portfolio")
    // Absent and blank URLs are dropped, so indices are positions in this list, not slots: with
    // only FeaturedImageURL and ThirdImageURL set, index 1 is the third-slot image.
    val images = listOf("FeaturedImageURL", "FirstImageURL", "SecondImageURL", "ThirdImageURL", "FourthImageURL", "FifthImageURL")
        .mapNotNull { p.str(it)?.takeIf { url -> url.isNotBlank() } }
    // Read once and used for both isAvailable and the status label, so the two always agree.
    val active = p["Active"].bool
    // portfolioId tries PortfolioId, then PotfolioId, then 0. userRating and userDetailedRatings
    // always start empty here. IsMemberLiked and ContentReviewItemList are read from the top-level
    // answer rather than from Portfolio, and non-object review items are dropped.
    return PortfolioDetailModel(
        portfolioId = p.int("PortfolioId") ?: p.int("PotfolioId") ?: 0,
        title = p.str("Title") ?: "",
        description = p.str("Description") ?: "",
        memberName = p.str("MemberName") ?: "",
        shamsiInsertDate = p.str("ShamsiInsertDate") ?: "",
        likeCount = p.int("LikeCount") ?: 0,
        images = images,
        isAvailable = active,
        memberId = p.int("MemberId"),
        status = if (active) "فعال" else "غیرفعال",
        averageRating = p["Rating"].double ?: 0.0,
        ratingCount = p.int("RatingCount") ?: 0,
        userRating = 0.0,
        userDetailedRatings = emptyMap(),
        isMemberLiked = json["IsMemberLiked"].bool,
        contentReviewItems = json["ContentReviewItemList"].list.mapNotNull { it as? JsonObject },
    )
}

// The portfolio's review items as rating options (the review form's own conversion).
fun transformContentReview(items: List<JsonObject>): List<RatingOption> =
    ContentReviewFormKt.transformContentReviewToRatingOptions(JsonArray(items))

/**
 * Three static grey blocks, 300, 80 and 160 dp tall with 20 dp gaps, with no pulse animation.
 */
@Composable
fun PortfolioDetailSkeleton() {
    Column(Modifier.fillMaxWidth().absolutePadding(left = 20.dp, right = 20.dp)) {
        Box(Modifier.fillMaxWidth().height(300.dp).clip(RoundedCornerShape(20.dp)).background(Color(0xFFE9ECEF)))
        Spacer(Modifier.height(20.dp))
        Box(Modifier.fillMaxWidth().height(80.dp).clip(RoundedCornerShape(20.dp)).background(Color(0xFFE9ECEF)))
        Spacer(Modifier.height(20.dp))
        Box(Modifier.fillMaxWidth().height(160.dp).clip(RoundedCornerShape(20.dp)).background(Color(0xFFE9ECEF)))
    }
}

/** The load failed: a red badge, a message and a retry button. */
@Composable
fun PortfolioDetailError(onRetry: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(top = 60.dp, start = 40.dp, end = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        LinearGradient(listOf(DetailError, Color(0xFFC0392B)), Modifier.size(100.dp), shape = CircleShape) {
            MaterialIcons("error-outline", 60.dp, Color.White, Modifier.align(Alignment.Center))
        }
        AppText("خطا در بارگذاری نمونه کار", Modifier.padding(top = 20.dp), fontSize = 18.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
        // The top padding comes before clip and touchableOpacity, so the 20 dp gap is not part of
        // the pill and a tap there does not retry.
        Box(Modifier.padding(top = 20.dp).clip(RoundedCornerShape(25.dp)).background(DetailPrimary).touchableOpacity(onClick = onRetry)) {
            RowReverse(Modifier.absolutePadding(25.dp, 15.dp, 25.dp, 15.dp), Arrangement.spacedBy(10.dp), Alignment.CenterVertically) {
                MaterialIcons("refresh", 22.dp, Color.White)
                AppText("تلاش مجدد", fontSize = 16.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold)
            }
        }
    }
}

/** Nothing to show: the portfolio was not found. */
@Composable
fun PortfolioDetailEmpty() {
    // Unlike the error state there is no button, so this state offers no action of its own.
    Column(Modifier.fillMaxWidth().padding(top = 60.dp, start = 40.dp, end = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        LinearGradient(listOf(DetailPrimary, Color(0xFF764BA2)), Modifier.size(100.dp), shape = CircleShape) {
            MaterialIcons("brush", 60.dp, Color.White, Modifier.align(Alignment.Center))
        }
        AppText("نمونه کاری یافت نشد", Modifier.padding(top = 20.dp), fontSize = 18.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
    }
}

/**
 * The images one page each, with the like button over them. An image that fails to load is
 * reported by its index; a tap opens it full screen.
 */
@Composable
fun PortfolioGallery(
    images: List<String>,
    errorImages: Set<Int>,
    isLiked: Boolean,
    likeCount: Int,
    isLiking: Boolean,
    onLike: () -> Unit,
    onImageError: (Int) -> Unit,
    onImagePress: (Int) -> Unit,
) {
    // A square box; the like button further down is drawn on top in every branch, even when there
    // is no image.
    Box(Modifier.fillMaxWidth().aspectRatio(1f)) {
        // The placeholder replaces the pager when there is no image or every index has failed.
        // With three images, errorImages {0, 1, 2} gives the placeholder, while {0, 2} keeps the
        // pager and shows a broken-image page 0.
        if (images.isEmpty() || images.indices.all { it in errorImages }) {
            Box(Modifier.fillMaxSize().background(Color(0xFFF0F0F0)), contentAlignment = Alignment.Center) {
                MaterialIcons("image", 60.dp, Color(0xFFCCCCCC))
            }
        } else {
            // The page count is read from images.size through the lambda, so a changed list
            // changes the number of pages.
            val pagerState = rememberPagerState { images.size }
            HorizontalPager(pagerState, Modifier.fillMaxSize()) { index ->
                if (index in errorImages) {
                    Box(Modifier.fillMaxSize().background(Color(0xFFF0F0F0)), contentAlignment = Alignment.Center) {
                        MaterialIcons("broken-image", 60.dp, Color(0xFFCCCCCC))
                    }
                } else {
                    // A failed load reports its index through onError and a tap reports the same
                    // index to onImagePress; neither changes anything inside this composable.
                    AsyncImage(
                        model = images[index],
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().touchableOpacity(activeOpacity = 0.9f) { onImagePress(index) },
                        contentScale = ContentScale.Crop,
                        onError = { onImageError(index) },
                    )
                }
            }
            // Dots are drawn only for two or more images. The current page's dot is 10 dp and
            // opaque; the others are 8 dp at half opacity.
            if (images.size > 1) {
                RowReverse(Modifier.align(Alignment.BottomCenter).padding(bottom = 12.dp), Arrangement.spacedBy(6.dp)) {
                    images.indices.forEach { i ->
                        Box(Modifier.size(if (i == pagerState.currentPage) 10.dp else 8.dp).clip(CircleShape)
                            .background(if (i == pagerState.currentPage) Color.White else Color.White.copy(alpha = 0.5f)))
                    }
                }
            }
        }
        // The like button; taps are ignored while a like is being sent.
        RowReverse(
            Modifier.align(Alignment.TopStart).padding(15.dp).clip(RoundedCornerShape(20.dp))
                .background(Color.White.copy(alpha = 0.9f))
                .touchableOpacity(enabled = !isLiking, onClick = onLike)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            Arrangement.spacedBy(6.dp),
            Alignment.CenterVertically,
        ) {
            // The spinner replaces the heart while a like is being sent. The count stays visible
            // and only changes when the caller passes a new likeCount.
            if (isLiking) {
                CircularProgressIndicator(Modifier.size(18.dp), color = DetailPink, strokeWidth = 2.dp)
            } else {
                Icon(if (isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, contentDescription = null, tint = DetailPink, modifier = Modifier.size(20.dp))
            }
            AppText(likeCount.toString().toPersianDigits(), fontSize = 14.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
        }
    }
}

/**
 * Shows only the member name; a blank name still draws the card, with an empty second line.
 */
@Composable
fun PortfolioDesignerCard(memberName: String) {
    RowReverse(
        Modifier.fillMaxWidth().padding(bottom = 20.dp).rnShadow(3.dp, RoundedCornerShape(20.dp)).clip(RoundedCornerShape(20.dp))
            .background(Color.White).padding(15.dp),
        Arrangement.spacedBy(12.dp),
        Alignment.CenterVertically,
    ) {
        LinearGradient(listOf(DetailPrimary, Color(0xFF764BA2)), Modifier.size(50.dp), shape = CircleShape) {
            MaterialIcons("person", 28.dp, Color.White, Modifier.align(Alignment.Center))
        }
        // weight(1f) gives the label and the name all the width left after the 50 dp avatar and
        // the 12 dp gap.
        Column(Modifier.weight(1f)) {
            AppText("طراح", Modifier.fillMaxWidth(), fontSize = 12.sp, color = DetailMuted, fontFamily = RNFonts.Yekan_Bakh_Regular)
            AppText(memberName, Modifier.fillMaxWidth(), fontSize = 16.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
        }
    }
}

@Composable
fun PortfolioMainCard(title: String, description: String, shamsiInsertDate: String) {
    Column(
        Modifier.fillMaxWidth().padding(bottom = 20.dp).rnShadow(3.dp, RoundedCornerShape(20.dp)).clip(RoundedCornerShape(20.dp))
            .background(Color.White).padding(20.dp)
    ) {
        AppText(title, Modifier.fillMaxWidth(), fontSize = 20.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_ExtraBold)
        // The date row and the description below are each left out when their string is empty, so
        // a bare title gives a compact card.
        if (shamsiInsertDate.isNotEmpty()) {
            RowReverse(Modifier.padding(top = 8.dp), Arrangement.spacedBy(6.dp), Alignment.CenterVertically) {
                MaterialIcons("calendar-month", 16.dp, DetailMuted)
                AppText(shamsiInsertDate.toPersianDigits(), fontSize = 13.sp, color = DetailMuted, fontFamily = RNFonts.Yekan_Bakh_Regular)
            }
        }
        if (description.isNotEmpty()) {
            AppText(description, Modifier.fillMaxWidth().padding(top = 15.dp), fontSize = 15.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Regular, lineHeight = 26.sp)
        }
    }
}

/** The rating card: the average and count, and the member's own scores per section. */
@Composable
fun PortfolioRatingBlock(
    model: PortfolioDetailModel,
    ratingOptions: List<RatingOption>,
    userRatings: Map<String, Double>,
    onRatingSubmitted: (RatingSubmitResult) -> Unit,
    onRatingError: (String) -> Unit,
    onRatingChange: (Double, Map<String, Double>?) -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().padding(bottom = 20.dp).rnShadow(3.dp, RoundedCornerShape(20.dp)).clip(RoundedCornerShape(20.dp))
            .background(Color.White).padding(20.dp)
    ) {
        AppText("امتیازدهی نمونه کار", Modifier.fillMaxWidth().padding(bottom = 10.dp), fontSize = 16.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
        // The same userRatings map is passed as both the current and the initial detailed ratings.
        // Multiple options are enabled only when the portfolio has review items to turn into
        // options.
        MultiOptionRatingComponent(
            model.portfolioId,
            model.userRating,
            userRatings,
            5,
            24f,
            true,
            true,
            model.ratingCount,
            model.averageRating,
            onRatingChange,
            onRatingSubmitted,
            onRatingError,
            enableMultipleOptions = ratingOptions.isNotEmpty(),
            ratingOptions = ratingOptions,
            initialDetailedRatings = userRatings,
        )
    }
}

/** Each review section with its average, for sections that have one. */
@Composable
fun PortfolioReviewBlock(items: List<JsonObject>) {
    // Only sections with an average above zero count; a missing or non-numeric
    // CalculatedAverageRating reads as 0.0 and drops out.
    val rated = items.filter { (it["CalculatedAverageRating"].double ?: 0.0) > 0.0 }
    // With no rated section the card is not drawn at all, not even its heading.
    if (rated.isEmpty()) return
    Column(
        Modifier.fillMaxWidth().padding(bottom = 20.dp).clip(RoundedCornerShape(15.dp)).background(Color.White)
            .border(1.dp, Color(0xFFF0F0F0), RoundedCornerShape(15.dp)).padding(15.dp)
    ) {
        AppText("میانگین امتیاز در هر بخش:", Modifier.fillMaxWidth().padding(bottom = 10.dp), fontSize = 14.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
        rated.forEach { item ->
            val average = item["CalculatedAverageRating"].double ?: 0.0
            RowReverse(Modifier.fillMaxWidth().padding(vertical = 6.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                AppText(item.str("Text") ?: "", Modifier.weight(1f), fontSize = 13.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Regular)
                RowReverse(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    StarDisplay(average, 5, 14f)
                    // The same average drives the stars and the one-decimal label, whose digits
                    // are made Persian after formatting.
                    AppText(average.jsToFixed(1).toPersianDigits(), fontSize = 13.sp, color = DetailMuted, fontFamily = RNFonts.Yekan_Bakh_Bold)
                }
            }
        }
    }
}

// A bottom sheet over a dimmed backdrop; slide 0 is hidden below the screen and 1 fully up.
@Composable
private fun PortfolioSheet(slide: Float, backdrop: Float, onClose: () -> Unit, content: @Composable () -> Unit) {
    // Used by both owner sheets. The caller animates slide and backdrop; this only maps them onto
    // layer properties.
    Box(Modifier.fillMaxSize()) {
        // activeOpacity 1f keeps the backdrop from flashing when pressed. Its alpha follows
        // backdrop, so at 0 the dimming is invisible.
        Box(Modifier.fillMaxSize().graphicsLayer { alpha = backdrop }.background(Color.Black.copy(alpha = 0.5f)).touchableOpacity(activeOpacity = 1f, onClick = onClose))
        // translationY is (1 - slide) times the sheet's own height. Slide 0 pushes the sheet fully
        // below its resting place, 0.5 leaves half of it showing, and 1 puts it in place.
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                .graphicsLayer { translationY = (1f - slide) * size.height }
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)).background(Color.White)
                .padding(top = 15.dp, bottom = 35.dp).absolutePadding(left = 20.dp, right = 20.dp)
        ) {
            // A 40 x 4 dp grab handle, centred above the content.
            Box(Modifier.align(Alignment.CenterHorizontally).padding(bottom = 15.dp).size(40.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0xFFD1D5DB)))
            content()
        }
    }
}

/**
 * When enabled is false, touchableOpacity is switched off, so the row stays visible but ignores
 * taps.
 */
@Composable
private fun PortfolioSheetOption(icon: String, color: Color, title: String, enabled: Boolean, onClick: () -> Unit) {
    RowReverse(
        Modifier.fillMaxWidth().padding(bottom = 10.dp).clip(RoundedCornerShape(15.dp)).background(Color(0xFFF8F9FA))
            .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp)).touchableOpacity(enabled = enabled, onClick = onClick)
            .padding(15.dp),
        Arrangement.spacedBy(12.dp),
        Alignment.CenterVertically,
    ) {
        MaterialIcons(icon, 24.dp, color)
        AppText(title, Modifier.weight(1f), fontSize = 16.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

/** The owner's options: edit or delete the portfolio. */
@Composable
fun PortfolioActionSheet(
    visible: Boolean,
    slide: Float,
    backdrop: Float,
    isDeleting: Boolean,
    onClose: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // When not visible nothing is composed at all, so slide and backdrop only have an effect while
    // visible is true.
    if (!visible) return
    PortfolioSheet(slide, backdrop, onClose) {
        AppText("گزینه\u200cها", Modifier.fillMaxWidth().padding(bottom = 20.dp), fontSize = 18.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
        // Both options are disabled while a delete runs, so neither an edit nor a second delete
        // can start.
        PortfolioSheetOption("edit", DetailPrimary, "ویرایش نمونه کار", !isDeleting, onEdit)
        PortfolioSheetOption("delete", DetailError, "حذف نمونه کار", !isDeleting, onDelete)
    }
}

/** Asks before deleting; the confirm button shows a spinner while the delete runs. */
@Composable
fun PortfolioDeleteSheet(
    visible: Boolean,
    slide: Float,
    backdrop: Float,
    isDeleting: Boolean,
    onClose: () -> Unit,
    onConfirm: () -> Unit,
) {
    if (!visible) return
    PortfolioSheet(slide, backdrop, onClose) {
        AppText("تأیید حذف", Modifier.fillMaxWidth().padding(bottom = 10.dp), fontSize = 20.sp, color = DetailDark, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
        AppText("آیا از حذف این نمونه کار اطمینان دارید؟\nاین عمل قابل بازگشت نیست.", Modifier.fillMaxWidth().padding(bottom = 25.dp), fontSize = 15.sp, color = DetailMuted, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, lineHeight = 24.sp)
        RowReverse(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp)) {
            // Confirm is disabled while deleting and shows a spinner instead of its label, so a
            // second tap cannot send another delete.
            Box(
                Modifier.weight(1f).clip(RoundedCornerShape(15.dp)).background(DetailError)
                    .touchableOpacity(enabled = !isDeleting, onClick = onConfirm).padding(15.dp),
                contentAlignment = Alignment.Center,
            ) {
                if (isDeleting) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                else AppText("حذف", fontSize = 16.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
            }
            // Cancel is disabled during the delete too; it calls the same onClose as a backdrop
            // tap.
            Box(
                Modifier.weight(1f).clip(RoundedCornerShape(15.dp)).background(Color(0xFFF8F9FA))
                    .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                    .touchableOpacity(enabled = !isDeleting, onClick = onClose).padding(15.dp),
                contentAlignment = Alignment.Center,
            ) { AppText("لغو", fontSize = 16.sp, color = DetailMuted, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center) }
        }
    }
}

/**
 * Writes the page index shown by the image dialog's counter; the counter reads this state, so each
 * write redraws it.
 */
internal fun setPortfolioImageDialogIndicator(indicatorState: MutableState<Int>, value: Int) {
    indicatorState.value = value
}

/**
 * The images full screen, one page each, starting at [initialIndex], with "n / total" below.
 * With no image to show, a placeholder icon stands in.
 */
@Composable
fun PortfolioImageDialog(
    visible: Boolean,
    images: List<String>,
    showPlaceholder: Boolean,
    initialIndex: Int,
    onClose: () -> Unit,
) {
    if (!visible) return
    // usePlatformDefaultWidth false lets the dialog cover the full screen width instead of the
    // platform's default dialog width.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.95f))) {
            // showPlaceholder is decided by the caller; when it is true the pager branch is not
            // composed at all.
            if (showPlaceholder) {
                MaterialIcons("image", 80.dp, Color.White.copy(alpha = 0.5f), Modifier.align(Alignment.Center))
            } else {
                // The start page is clamped into the image range: initialIndex 7 with three images
                // opens page 2. This branch needs at least one image, because an empty list gives
                // the range 0..-1 and coerceIn throws.
                val pagerState = rememberPagerState(initialPage = initialIndex.coerceIn(0, images.size - 1)) { images.size }
                // Seeded with the start page, so the counter is right before the first sync runs.
                val indicator = remember { mutableStateOf(pagerState.currentPage) }
                // Keyed on pagerState, so one sync runs for as long as this pager lives and is
                // cancelled when the dialog leaves composition.
                LaunchedEffect(pagerState) { PortfolioImageDialogSync(pagerState, indicator) }
                HorizontalPager(pagerState, Modifier.fillMaxSize()) { index ->
                    AsyncImage(model = images[index], contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                }
                // Page 0 of four images reads 1 / 4, shown in Persian digits.
                AppText(
                    "${indicator.value + 1} / ${images.size}".toPersianDigits(),
                    Modifier.align(Alignment.BottomCenter).padding(bottom = 40.dp),
                    fontSize = 14.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                )
            }
            // Drawn last, so it stays above the pager and the placeholder. The offset moves it 20
            // dp in from the end edge and 50 dp down.
            Box(
                Modifier.align(Alignment.TopEnd).offset(x = (-20).dp, y = 50.dp).size(44.dp).clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.2f)).touchableOpacity(onClick = onClose),
                contentAlignment = Alignment.Center,
            ) { MaterialIcons("close", 26.dp, Color.White) }
        }
    }
}

// PortfolioGallery's per-image callbacks in compiled form: a tap on image [index], and the
// failed load of image [index].
internal fun portfolioDetailAction(onImagePress: (Int) -> Unit, index: Int) {
    onImagePress(index)
}

internal fun portfolioDetailImageAction(onImageError: (Int) -> Unit, index: Int) {
    onImageError(index)
}
