/*
 * Renders the home screen's image slider: HomeSlides shows a skeleton, an error card with retry,
 * or the pager, depending on the slides hook's loading, error and data state. The pager advances
 * every five seconds while the screen is focused, copies manual swipes into a shared index, and
 * offers arrow buttons that wrap around. Tapping a slide with ClickTrigger set goes through
 * handleHomeSlideClick, which maps a numeric trigger type to a destination screen. openSlideTarget
 * then rejects an id of zero and shows a loading toast before navigating. Failures in either step
 * become error toasts instead of propagating.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.hooks.useAutoScroll
import ir.cyritro.app.hooks.useHomePageSlides
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.navigation.useIsFocused
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * A 32dp box with a 16dp corner radius, half its size, so it draws as a translucent black circle
 * behind a white icon.
 */
@Composable
private fun HomeSlideArrow(icon: String) {
    Box(
        modifier = Modifier
            .size(32.dp)
            .background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons(icon, size = 26.dp, color = Color.White)
    }
}

@Composable
private fun HomeSlideError(onRetry: () -> Unit) {
    // Uses the same 200dp height and 12dp bottom padding as the pager, so switching between error
    // and slides keeps the layout height unchanged.
    Column(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .absolutePadding(left = 16.dp, right = 16.dp)
            .fillMaxWidth()
            .height(200.dp)
            .background(Color(0xFFF5F5F5), RoundedCornerShape(20.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaterialIcons("error", size = 48.dp, color = Color(0xFF9E9E9E))
        AppText(
            text = "خطا در دریافت اسلایدر",
            modifier = Modifier.padding(top = 12.dp),
            fontSize = 16.sp,
            color = Color(0xFF9E9E9E),
            fontFamily = RNFonts.yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        // The retry callback is passed straight through; HomeSlides supplies the slides hook's
        // refetch here.
        HomeRetryButton(onRetry)
    }
}

// ---------------------------------------------------------------------------
// Auto-scrolling pager (RTL). Right arrow → previous, left arrow → next, arrows
// follow scroll.
// ---------------------------------------------------------------------------

@Composable
private fun HomeSlidePager(slides: List<JsonElement>, navigation: Navigation, showToast: (String, String) -> Unit) {
    // An empty slide list renders nothing at all, not even an empty placeholder.
    if (slides.isEmpty()) return
    val count = slides.size
    val pagerState = rememberPagerState(pageCount = { if (count < 1) 1 else count })
    // Shared position that the arrow handlers read; both the auto-scroll callback and the swipe
    // collector below write to it.
    val currentIndex = remember { mutableIntStateOf(0) }
    val isFocused = useIsFocused()
    val scope = rememberCoroutineScope()

    // totalPages drops to 0 when the screen loses focus, so the hook has no pages to cycle while
    // the user is away. The action ignores any index outside the pager's page range.
    useAutoScroll(
        action = { pageIndex ->
            if (pageIndex in 0 until pagerState.pageCount) pagerState.animateScrollToPage(pageIndex)
        },
        totalPages = if (isFocused) count else 0,
        intervalMs = 5000L,
        onCurrentPage = { currentIndex.intValue = it },
    )

    // Reflect manual swipes in the tracked index so the arrows/auto-scroll stay in sync.
    LaunchedEffect(pagerState) {
        // Keyed on pagerState, so the collector lives as long as that state object and restarts
        // only if it changes.
        snapshotFlow { pagerState.currentPage }.collect { currentIndex.intValue = it }
    }

    // Pager and arrows are laid out left-to-right.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Box(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .fillMaxWidth()
                .height(200.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 16dp horizontal content padding plus 12dp page spacing lets the edges of
            // neighbouring slides show beside the current one.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                pageSpacing = 12.dp,
                contentPadding = PaddingValues(horizontal = 16.dp),
            ) { page ->
                val slide = slides[page]
                // Only clickable slides get the touch wrapper, so non-clickable slides show no
                // press feedback and ignore taps.
                val clickable = isHomeSlideClickable(slide)
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(20.dp))
                        .let {
                            if (clickable) it.touchableOpacity(onClick = { handleHomeSlideClick(slide, navigation, showToast) }, alpha = 0.8f)
                            else it
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // When the URL can't be resolved, no image is drawn and the slide stays an
                    // empty rounded box.
                    val img = ApiConfig.resolveMediaUrl(slide.get("ImageURL").str)
                    if (img != null) {
                        AsyncImage(
                            model = img,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }

            // Arrows appear only with two or more slides. Both wrap around: with 3 slides, next
            // from index 2 goes to 0 and previous from index 0 goes to 2.
            if (count > 1) {
                // Left arrow → next slide.
                Box(
                    modifier = Modifier
                        .align(AbsoluteAlignment.CenterLeft)
                        .zIndex(2f)
                        .absoluteOffset(x = 24.dp)
                        .touchableOpacity(onClick = {
                            val next = if (currentIndex.intValue < count - 1) currentIndex.intValue + 1 else 0
                            scope.launch { pagerState.animateScrollToPage(next) }
                        }, alpha = 0.7f),
                    contentAlignment = Alignment.TopStart,
                ) { HomeSlideArrow("chevron-left") }
                // Right arrow → previous slide.
                Box(
                    modifier = Modifier
                        .align(AbsoluteAlignment.CenterRight)
                        .zIndex(2f)
                        .absoluteOffset(x = (-24).dp)
                        .touchableOpacity(onClick = {
                            val prev = if (currentIndex.intValue > 0) currentIndex.intValue - 1 else count - 1
                            scope.launch { pagerState.animateScrollToPage(prev) }
                        }, alpha = 0.7f),
                    contentAlignment = Alignment.TopStart,
                ) { HomeSlideArrow("chevron-right") }
            }
        }
    }
}

@Composable
fun HomeSlides(showToast: (String, String) -> Unit) {
    val navigation = useNavigation()
    val slides = useHomePageSlides()

    // Keyed on the error value, so the toast fires once each time a new error appears, not on
    // every recomposition.
    LaunchedEffect(slides.error) {
        if (slides.error != null) showToast("خطا در دریافت اطلاعات اسلایدر. لطفاً دوباره تلاش کنید.", "error")
    }

    when {
        // Loading is checked first, so the skeleton wins even if an error value is still present.
        slides.loading -> HomeHeaderSliderSkeleton()
        slides.error != null -> HomeSlideError(slides.refetch)
        else -> HomeSlidePager(slides.data, navigation, showToast)
    }
}

/**
 * A false ClickTrigger returns silently. Trigger types 1 to 5 open the user profile, course,
 * product, gallery and portfolio screens; any other value shows a warning toast. The outer catch
 * turns any exception from reading the slide fields into a generic error toast.
 */
private fun handleHomeSlideClick(slide: JsonElement, navigation: Navigation, showToast: (String, String) -> Unit) {
    try {
        if (!slide.get("ClickTrigger").bool) return
        val id = slideEntityId(slide)

        when (slideClickTrigger(slide)) {
            1 -> openSlideTarget(id, "شناسه کاربر مشخص نیست", "خطا در باز کردن پروفایل کاربر", "در حال بارگذاری پروفایل...", showToast) {
                // Destinations get a minimal payload holding only the id and a placeholder name
                // built from it, such as the id 42 giving a name ending in 42.
                val userData = jsonOf("MemberId" to id, "Name" to "کاربر $id")
                navigation.navigate("UserProfile", mapOf("userData" to userData))
            }
            2 -> openSlideTarget(id, "شناسه دوره مشخص نیست", "خطا در باز کردن جزئیات دوره", "در حال بارگذاری دوره...", showToast) {
                val courseData = jsonOf("CourseId" to id, "CourseName" to "دوره $id")
                navigation.navigate("CourseDetails", mapOf("courseData" to courseData, "courseId" to id))
            }
            3 -> openSlideTarget(id, "شناسه محصول مشخص نیست", "خطا در باز کردن جزئیات محصول", "در حال بارگذاری محصول...", showToast) {
                val productData = jsonOf("ProductId" to id, "ProductName" to "محصول $id")
                navigation.navigate("ProductDetails", mapOf("productData" to productData, "productId" to id))
            }
            4 -> openSlideTarget(id, "شناسه گالری مشخص نیست", "خطا در باز کردن گالری", "در حال بارگذاری گالری...", showToast) {
                navigation.navigate("GalleryItem", mapOf("galleryId" to id, "title" to "گالری $id"))
            }
            5 -> openSlideTarget(id, "شناسه نمونه کار مشخص نیست", "خطا در باز کردن نمونه کار", "در حال بارگذاری نمونه کار...", showToast) {
                navigation.navigate("PortfolioDetail", mapOf("portfolioId" to id, "title" to "نمونه کار $id"))
            }
            else -> showToast("نوع لینک نامشخص است", "warning")
        }
    } catch (e: Exception) {
        showToast("خطا در باز کردن صفحه", "error")
    }
}

/**
 * Shared gatekeeper for every trigger type, so each destination gets the same missing-id check and
 * loading and error toasts.
 */
private fun openSlideTarget(
    id: Int,
    missingMessage: String,
    errorMessage: String,
    loadingMessage: String,
    showToast: (String, String) -> Unit,
    navigate: () -> Unit,
) {
    try {
        // An id of zero counts as missing. Throwing sends control to the catch below, which shows
        // missingMessage as an error toast and skips navigation.
        if (id == 0) throw IllegalStateException(missingMessage)
        // The loading toast is shown before navigating, so if navigate throws, the user sees the
        // loading toast followed by an error toast.
        showToast(loadingMessage, "info")
        navigate()
    } catch (e: Exception) {
        // The exception's own message is preferred; errorMessage is used only when that message is
        // null.
        showToast(e.message ?: errorMessage, "error")
    }
}
