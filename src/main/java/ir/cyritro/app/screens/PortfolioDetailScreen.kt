/*
 * Shows one portfolio item and lets the viewer like it, rate it and, when they own it, edit or
 * delete it. The screen composable keeps its state in remembered holders and hands them to
 * reloadPortfolio and refreshPortfolio, while fetchPortfolio fills the same kind of holders from
 * the Portfolio/Get response. The view picks skeleton, error, empty or content by checking
 * loading, then error, then portfolio. Likes change the count before the request returns and roll
 * back if it fails, and a floating heart plays from one Animatable whose progress heartScale and
 * graphicsLayer turn into size, fade, lift and tilt.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.portfolio.PortfolioCircleButton
import ir.cyritro.app.screens.portfolio.PortfolioPageBg
import ir.cyritro.app.screens.portfoliodetail.DetailDark
import ir.cyritro.app.screens.portfoliodetail.DetailPink
import ir.cyritro.app.screens.portfoliodetail.DetailPrimary
import ir.cyritro.app.screens.portfoliodetail.PortfolioActionSheet
import ir.cyritro.app.screens.portfoliodetail.PortfolioDeleteSheet
import ir.cyritro.app.screens.portfoliodetail.PortfolioDesignerCard
import ir.cyritro.app.screens.portfoliodetail.PortfolioDetailEmpty
import ir.cyritro.app.screens.portfoliodetail.PortfolioDetailError
import ir.cyritro.app.screens.portfoliodetail.PortfolioDetailModel
import ir.cyritro.app.screens.portfoliodetail.PortfolioDetailSkeleton
import ir.cyritro.app.screens.portfoliodetail.PortfolioGallery
import ir.cyritro.app.screens.portfoliodetail.PortfolioImageDialog
import ir.cyritro.app.screens.portfoliodetail.PortfolioMainCard
import ir.cyritro.app.screens.portfoliodetail.PortfolioRatingBlock
import ir.cyritro.app.screens.portfoliodetail.PortfolioReviewBlock
import ir.cyritro.app.screens.portfoliodetail.parsePortfolioDetail
import ir.cyritro.app.screens.portfoliodetail.transformContentReview
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.utils.jsNumberToString
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.toPersianDigits
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Scale of the floating heart along its animation progress. */
private fun Float.heartScale(): Float {
    // Maps progress 0..1 to a scale that grows fast, eases slightly and then shrinks. Each branch
    // rescales its own span to 0..1 before calling lerp, so the curve is continuous at 0.30 and
    // 0.70. Progress at or below 0 gives 0.5, and 1 or more gives 0.3.
    return when {
        this <= 0f -> 0.5f
        // For example, progress 0.15 gives fraction 0.5 and scale 0.5 + 1.5 × 0.5 = 1.25.
        this < 0.30f -> lerp(0.5f, 2.0f, this / 0.30f)
        // For example, progress 0.5 gives fraction 0.2 / 0.4 = 0.5 and scale 2.0 − 0.2 × 0.5 =
        // 1.9.
        this < 0.70f -> lerp(2.0f, 1.8f, (this - 0.30f) / 0.40f)
        // For example, progress 0.85 gives fraction 0.5 and scale 1.8 − 1.5 × 0.5 = 1.05.
        this < 1.00f -> lerp(1.8f, 0.3f, (this - 0.70f) / 0.30f)
        else -> 0.3f
    }
}

/**
 * Builds the whole detail screen. The route's portfolioId keys the loading effect, and the
 * signed-in user from AuthState decides whether likes are allowed and whether the owner menu
 * appears. All mutable state lives in remember blocks, so it survives recomposition but not
 * leaving the composition.
 */
@Composable
fun PortfolioDetailScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val scope = rememberCoroutineScope()
    // Read on each composition. A null user disables liking, and it also makes fetchPortfolio fail
    // because it needs a member id.
    val currentUser: UserData? = AuthState.user
    // Nullable. A null value or one that jsTruthy rejects blocks deletion and sends like requests
    // to a fallback id.
    val routePortfolioId: Int? = route.int("portfolioId")
    val statusTopDp = statusBarHeight()
    // Used only to place the heart overlay, at half the width and 40% of the height.
    val (windowWidthDp, windowHeightDp) = windowSize()
    val density = LocalDensity.current

    // States that are passed to helper functions keep both the MutableState holder and a delegate,
    // because those helpers write through the holders. The states declared with only a delegate
    // are changed solely inside this composable.
    val portfolioState = remember { mutableStateOf<PortfolioDetailModel?>(null) }
    var portfolio by portfolioState
    val loadingState = remember { mutableStateOf(true) }
    var loading by loadingState
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    var toast by remember { mutableStateOf(ToastData()) }
    val isRefreshingState = remember { mutableStateOf(false) }
    var isRefreshing by isRefreshingState
    var isDeleting by remember { mutableStateOf(false) }
    var showMoreMenu by remember { mutableStateOf(false) }
    var showDeleteModal by remember { mutableStateOf(false) }
    var showFullscreenImage by remember { mutableStateOf(false) }
    var activeIndex by remember { mutableStateOf(0) }
    // Holds indices into the model's images list, not into the filtered list, so adding a failed
    // index never shifts the other entries.
    val errorImagesState = remember { mutableStateOf(setOf<Int>()) }
    var errorImages by errorImagesState
    val userRatingsState = remember { mutableStateOf<Map<String, Double>>(emptyMap()) }
    var userRatings by userRatingsState
    val ratingOptionsState = remember { mutableStateOf<List<RatingOption>>(emptyList()) }
    var ratingOptions by ratingOptionsState
    val likeCountState = remember { mutableStateOf(0) }
    var likeCount by likeCountState
    val isLikedState = remember { mutableStateOf(false) }
    var isLiked by isLikedState
    var isLiking by remember { mutableStateOf(false) }

    // Each sheet has a slide value and a backdrop value running from 0 (hidden) to 1 (shown). The
    // values are passed to the sheets as plain floats, so reading them here recomposes the screen
    // on every animation frame.
    val actionSlide = remember { Animatable(0f) }
    val actionBackdrop = remember { Animatable(0f) }
    val deleteSlide = remember { Animatable(0f) }
    val deleteBackdrop = remember { Animatable(0f) }
    // Heart progress. At 0 the heart is invisible because its alpha equals this value.
    val heart = remember { Animatable(0f) }

    fun showToast(message: String, type: String = "info") {
        toast = ToastData(visible = true, message = message, type = type)
    }

    // snapTo resets both values first, so the sheet always animates in from hidden even if an
    // earlier close was interrupted. The flag turns on before the animations so the sheet is
    // composed while it slides in.
    suspend fun openAction() {
        actionSlide.snapTo(0f)
        actionBackdrop.snapTo(0f)
        showMoreMenu = true
        // coroutineScope runs the backdrop and slide animations in parallel and returns only when
        // both finish.
        coroutineScope {
            launch { actionBackdrop.animateTo(1f, tween(300)) }
            launch { actionSlide.animateTo(1f, tween(300)) }
        }
    }

    // The flag turns off only after both 100 ms fade-outs complete, so the sheet stays composed
    // while it animates away.
    suspend fun closeAction() {
        coroutineScope {
            launch { actionBackdrop.animateTo(0f, tween(100)) }
            launch { actionSlide.animateTo(0f, tween(100)) }
        }
        showMoreMenu = false
    }

    // Same sequence as openAction, applied to the delete confirmation sheet's own Animatables and
    // flag.
    suspend fun openDelete() {
        deleteSlide.snapTo(0f)
        deleteBackdrop.snapTo(0f)
        showDeleteModal = true
        coroutineScope {
            launch { deleteBackdrop.animateTo(1f, tween(300)) }
            launch { deleteSlide.animateTo(1f, tween(300)) }
        }
    }

    // Waits for both 100 ms animations before hiding the sheet. confirmDelete relies on this to
    // finish closing before it sends the request.
    suspend fun closeDelete() {
        coroutineScope {
            launch { deleteBackdrop.animateTo(0f, tween(100)) }
            launch { deleteSlide.animateTo(0f, tween(100)) }
        }
        showDeleteModal = false
    }

    // Needs a loaded portfolio and a signed-in user with a memberId. isLiking drops taps while a
    // request is in flight, so only one like request runs at a time.
    fun handleLike() {
        val current = portfolio
        if (current == null || currentUser == null) return
        val memberId = currentUser.memberId ?: return
        if (isLiking) return
        isLiking = true
        // The previous values are saved for rollback. For example, unliked with count 5 becomes
        // liked with count 6, and a failed request restores false and 5.
        val prevLiked = isLiked
        val prevCount = likeCount
        val wasLiked = isLiked
        isLiked = !wasLiked
        likeCount = (if (wasLiked) -1 else 1) + prevCount

        // Animatable runs one animation at a time, and a later animateTo cancels the running one.
        // When liking, this rise is replaced after 200 ms by the fade chain below. When unliking,
        // the immediate animateTo(0f) takes over and the heart disappears within 100 ms.
        scope.launch {
            heart.animateTo(0.3f, tween(100))
            heart.animateTo(1f, tween(300))
        }
        if (!wasLiked) {
            scope.launch {
                delay(200)
                heart.animateTo(0.8f, tween(200))
                heart.animateTo(0f, tween(600))
            }
        } else {
            scope.launch {
                heart.animateTo(0f, tween(100))
            }
        }

        scope.launch {
            try {
                // The id comes from the route when jsTruthy accepts it, otherwise from the loaded
                // model when that id is non-zero, otherwise 1. For example, a null route id with
                // model id 42 posts id=42.
                val portfolioId = if (routePortfolioId.jsTruthy()) {
                    routePortfolioId ?: 1
                } else if (current.portfolioId != 0) {
                    current.portfolioId
                } else {
                    1
                }
                // A network exception becomes IllegalStateException and a non-ok status is thrown
                // as well, so both failures reach the rollback branch below.
                val response = try {
                    Api.post("Portfolio/Like?id=$portfolioId&memberId=$memberId")
                } catch (e: ApiNetworkException) {
                    throw IllegalStateException(e.message ?: "Network request failed", e)
                }
                if (!response.ok) {
                    throw IllegalStateException("HTTP error! status: ${response.status}")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Roll back the optimistic update
                isLiked = prevLiked
                likeCount = prevCount
            } finally {
                // Always runs, so a failure or cancellation never leaves likes blocked.
                isLiking = false
            }
        }
    }

    // Runs as one coroutine. It first waits for the confirmation sheet to close, then validates
    // the route id, and only then calls the API.
    fun confirmDelete() {
        scope.launch {
            closeDelete()

            // Only the route id is checked, not the loaded model's id. An id that jsTruthy rejects
            // ends the coroutine with an error toast before isDeleting is set.
            if (!routePortfolioId.jsTruthy()) {
                showToast("شناسه نمونه کار معتبر نیست", "error")
                return@launch
            }

            // Set before the request. The more button and the sheets receive it, and the finally
            // block clears it on every path.
            isDeleting = true
            try {
                val response = try {
                    Api.delete(
                        "Portfolio/Delete",
                        mapOf("portfolioId" to routePortfolioId)
                    )
                } catch (e: ApiNetworkException) {
                    throw Exception(e.message ?: "خطا در حذف نمونه کار", e)
                }
                if (response.ok) {
                    // A successful status whose body is non-blank but did not parse as JSON is
                    // treated as a failure, and the raw body text becomes the toast message.
                    if (response.text.isNotBlank() && response.json == null) {
                        throw Exception(response.text)
                    }
                    // Uses the server's Message field when it is present and non-empty, otherwise
                    // a fixed success text. The toast is shown and the screen then navigates to
                    // PortfolioList.
                    val message = response.json.str("Message")?.takeIf { it.isNotEmpty() }
                        ?: "نمونه کار با موفقیت حذف شد"
                    showToast(message, "success")
                    navigation.navigate("PortfolioList")
                } else {
                    // On a non-ok status the server message is preferred, otherwise the fallback
                    // text includes the status code, for example 500.
                    val statusCode = response.status
                    throw Exception(
                        response.json.str("Message")?.takeIf { it.isNotEmpty() } ?: "خطای سرور ($statusCode)"
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Exceptions with a null or empty message fall back to the generic deletion error
                // text.
                showToast(e.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف نمونه کار", "error")
            } finally {
                isDeleting = false
            }
        }
    }

    // Keyed on the route id. Clearing every state before reloading means a new id never shows the
    // previous item's likes, ratings or failed-image set while it loads.
    useFocusEffect(routePortfolioId) {
        loading = true
        portfolio = null
        userRatings = emptyMap()
        ratingOptions = emptyList()
        likeCount = 0
        isLiked = false
        errorImages = emptySet()
        reloadPortfolio(routePortfolioId, loadingState, errorState, portfolioState, likeCountState, isLikedState, errorImagesState, ratingOptionsState, userRatingsState)
    }

    // Runs each time error changes. A generic toast appears only when error becomes non-null, and
    // the inline error view handles retry.
    LaunchedEffect(error) {
        if (error != null) {
            showToast("خطا در دریافت اطلاعات نمونه کار. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    val model = portfolio

    // Both ids must be non-null and equal. A model without a memberId never counts as owned.
    val isOwner = model?.memberId != null && currentUser != null && model.memberId == currentUser.memberId

    // Drops images whose index failed to load. For example, three images with index 1 failed leave
    // the images at original indices 0 and 2.
    val displayImages = model?.images?.filterIndexed { index, _ -> index !in errorImages } ?: emptyList()
    // True only when the model has images and every one of them failed. An item that never had
    // images does not count.
    val allImagesFailed = model != null && model.images.isNotEmpty() && displayImages.isEmpty()

    // ── Root
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(PortfolioPageBg)
    ) {
        // Drawn first inside the root Box, so the page content and the overlays sit on top of it.
        MainBackground()

        Column(modifier = Modifier.fillMaxSize()) {
            // Matches buttonTop below, so the title lines up vertically with the back and more
            // buttons.
            val headerTop = statusTopDp + 38.dp

            // ── Header
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = headerTop)
                    .absolutePadding(left = 20.dp, right = 20.dp)
                    .padding(bottom = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // title — centered, padded from both buttons
                AppText(
                    text = "نمونه کار",
                    modifier = Modifier
                        .fillMaxWidth()
                        .absolutePadding(left = 56.dp, right = 56.dp),
                    fontSize = 22.sp,
                    color = DetailDark,
                    fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Refresh is launched in a coroutine with the refreshing flag and all data holders, so
            // the indicator follows isRefreshing rather than loading.
            val pullToRefreshState = rememberPullToRefreshState()
            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = {
                    scope.launch { refreshPortfolio(isRefreshingState, routePortfolioId, loadingState, errorState, portfolioState, likeCountState, isLikedState, errorImagesState, ratingOptionsState, userRatingsState) }
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                state = pullToRefreshState,
                indicator = {
                    PullToRefreshDefaults.Indicator(
                        state = pullToRefreshState,
                        isRefreshing = isRefreshing,
                        modifier = Modifier.align(Alignment.TopCenter),
                        containerColor = Color.White,
                        color = DetailPrimary
                    )
                }
            ) {
                // ── Scroll view
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(top = 20.dp)
                ) {
                    // The branch order matters. While loading, the skeleton shows even if an old
                    // error is still set, and error outranks a null model.
                    if (loading) {
                        PortfolioDetailSkeleton()
                    } else if (error != null) {
                        // The retry action reloads through the same holders as the focus effect,
                        // but does not clear the current data first.
                        PortfolioDetailError {
                            scope.launch { reloadPortfolio(routePortfolioId, loadingState, errorState, portfolioState, likeCountState, isLikedState, errorImagesState, ratingOptionsState, userRatingsState) }
                        }
                    } else if (model == null) {
                        PortfolioDetailEmpty()
                    } else {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .absolutePadding(left = 20.dp, right = 20.dp)
                                .padding(bottom = 60.dp)
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 20.dp)
                                    .clip(RoundedCornerShape(20.dp))
                                    .background(Color.White.copy(alpha = 0.8f))
                            ) {
                                // The gallery gets the full image list together with the failed
                                // set. Its error callback adds an index to errorImages, and its
                                // press callback stores the pressed index and opens the fullscreen
                                // dialog.
                                PortfolioGallery(
                                    model.images,
                                    errorImages,
                                    isLiked,
                                    likeCount,
                                    isLiking,
                                    { handleLike() },
                                    { index -> errorImages = errorImages + index },
                                    { index ->
                                        activeIndex = index
                                        showFullscreenImage = true
                                    }
                                )
                            }

                            PortfolioDesignerCard(model.memberName)

                            PortfolioMainCard(model.title, model.description, model.shamsiInsertDate)

                            // The first callback receives a submit result. When detailed ratings
                            // are present, it stores them and an average (0.0 when missing) into
                            // the model. Otherwise it stores a single star rating, which also
                            // defaults to 0.0.
                            PortfolioRatingBlock(
                                model,
                                ratingOptions,
                                userRatings,
                                { result ->
                                    val ratings = result.ratings
                                    if (ratings != null) {
                                        val averageRating = result.averageRating ?: 0.0
                                        userRatings = ratings
                                        portfolio = model.withRating(averageRating, ratings)
                                        // The toast text counts the submitted sections, for
                                        // example 3 ratings reports 3 sections.
                                        showToast("امتیاز شما در ${ratings.size} بخش با موفقیت ثبت شد", "success")
                                    } else {
                                        val rating = result.rating ?: 0.0
                                        portfolio = model.copy(userRating = rating)
                                        showToast(
                                            "امتیاز ${jsNumberToString(rating).toPersianDigits()} ستاره ثبت شد",
                                            "success"
                                        )
                                    }
                                },
                                { message ->
                                    showToast(if (message.isEmpty()) "خطا در ثبت امتیاز" else message, "error")
                                },
                                { _, ratings ->
                                    if (ratings != null) {
                                        userRatings = ratings
                                    }
                                }
                            )

                            PortfolioReviewBlock(model.contentReviewItems)

                            Box(modifier = Modifier.height(40.dp))
                        }
                    }
                }
            }
        }

        // ── Heart overlay
        val heartProgress = heart.value
        // Placed from the top-left corner. The offset of half the width minus 30 dp centres the 60
        // dp circle horizontally.
        Box(
            modifier = Modifier
                .zIndex(1000f)
                .align(AbsoluteAlignment.TopLeft)
                .absoluteOffset(
                    x = windowWidthDp * 0.5f - 30.dp,
                    y = windowHeightDp * 0.4f
                )
                .graphicsLayer {
                    alpha = heartProgress
                    // The heart lifts up to 200 dp as progress goes to 1, converted to pixels with
                    // the current density. At progress 0.5 it sits 100 dp above its base.
                    translationY = with(density) { (-200f * heartProgress).dp.toPx() }
                    val scale = heartProgress.heartScale()
                    scaleX = scale
                    scaleY = scale
                    // The heart tilts up to 25 degrees at full progress. At progress 1 it is fully
                    // opaque, scaled to 0.3 and turned 25 degrees.
                    rotationZ = heartProgress * 25f
                }
        ) {
            LinearGradient(
                listOf(DetailPink, Color(0xFFE91E63)),
                Modifier
                    .size(60.dp)
                    .rnShadow(10.dp, CircleShape, DetailPink),
                shape = CircleShape
            ) {
                Icon(Icons.Filled.Favorite, contentDescription = null, tint = Color.White)
            }
        }

        val buttonTop = statusTopDp + 38.dp

        // The back button is pinned 20 dp from the right edge at header height, and zIndex keeps
        // it above the scroll content.
        PortfolioCircleButton(
            modifier = Modifier
                .zIndex(1000f)
                .align(AbsoluteAlignment.TopRight)
                .absoluteOffset(x = (-20).dp, y = buttonTop),
            size = 48.dp,
            elevation = 8.dp,
            onPress = { navigation.goBack() }
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = DetailDark)
        }

        // The owner menu appears only after loading ends. Presses while a delete is running are
        // ignored so a second sheet cannot open mid-request.
        if (isOwner && !loading) {
            PortfolioCircleButton(
                modifier = Modifier
                    .zIndex(1000f)
                    .align(AbsoluteAlignment.TopLeft)
                    .absoluteOffset(x = 20.dp, y = buttonTop),
                size = 48.dp,
                elevation = 8.dp,
                onPress = {
                    if (!isDeleting) {
                        scope.launch { openAction() }
                    }
                }
            ) {
                Icon(Icons.Filled.MoreVert, contentDescription = null, tint = DetailDark)
            }
        }

        // ── Modal: Options Menu (صاحب portfolio)
        PortfolioActionSheet(
            showMoreMenu,
            actionSlide.value,
            actionBackdrop.value,
            isDeleting,
            { scope.launch { closeAction() } },
            {
                // Does nothing when no portfolio is loaded. Otherwise it opens the edit screen
                // with the current model serialized for the route.
                val current = portfolio ?: return@PortfolioActionSheet
                navigation.navigate(
                    "AddPortfolio",
                    mapOf("isEdit" to true, "portfolioData" to current.toRouteJson())
                )
            },
            {
                // Runs sequentially. closeAction suspends until its fade-out ends, so the delete
                // sheet never opens on top of the action sheet.
                scope.launch {
                    closeAction()
                    openDelete()
                }
            }
        )

        // ── Modal: Delete Confirmation
        PortfolioDeleteSheet(
            showDeleteModal,
            deleteSlide.value,
            deleteBackdrop.value,
            isDeleting,
            { scope.launch { closeDelete() } },
            { confirmDelete() }
        )

        // ── Modal: Fullscreen Images
        PortfolioImageDialog(
            showFullscreenImage,
            displayImages,
            allImagesFailed || displayImages.isEmpty(),
            activeIndex
        ) { showFullscreenImage = false }

        // ── Toast
        Toast(
            visible = toast.visible,
            message = toast.message,
            type = toast.type,
            onHide = { toast = toast.copy(visible = false) }
        )
    }
}

/** Linear interpolation */
private fun lerp(start: Float, end: Float, fraction: Float): Float {
    // The fraction is not clamped, so values outside 0..1 extrapolate. For example, lerp(0.5, 2.0,
    // 0.5) gives 1.25.
    return start + (end - start) * fraction
}

// Loads the portfolio into the screen's states.
internal suspend fun fetchPortfolio(
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    portfolio: MutableState<PortfolioDetailModel?>,
    likeCount: MutableState<Int>,
    isLiked: MutableState<Boolean>,
    errorImages: MutableState<Set<Int>>,
    ratingOptions: MutableState<List<RatingOption>>,
    userRatings: MutableState<Map<String, Double>>,
    portfolioId: Int,
) {
    // Clears the old error before the request, so a retry that succeeds leaves no stale error
    // behind.
    loading.value = true
    error.value = null
    try {
        // Without a signed-in member the function fails before any request, and this message
        // becomes the screen's error.
        val memberId = AuthState.user?.memberId
            ?: throw IllegalStateException("Cannot read properties of null (reading 'MemberId')")

        val response = try {
            Api.get(
                "Portfolio/Get",
                mapOf("portfolioId" to portfolioId, "currentMemberId" to memberId)
            )
        } catch (e: ApiNetworkException) {
            throw IllegalStateException(e.message ?: "Network request failed", e)
        }
        // A non-ok status and an ok response without parsed JSON both end in the catch block with
        // the status in the message.
        if (!response.ok) {
            throw IllegalStateException("HTTP error! status: ${response.status}")
        }

        val json = response.json ?: throw IllegalStateException("HTTP error! status: ${response.status}")
        val data = parsePortfolioDetail(json)

        // The like count, like flag, rating options and user ratings are all taken from the same
        // parsed model, and the failed-image set is cleared because the image list may have
        // changed.
        portfolio.value = data
        likeCount.value = data.likeCount
        isLiked.value = data.isMemberLiked
        errorImages.value = emptySet()
        ratingOptions.value = transformContentReview(data.contentReviewItems)
        userRatings.value = data.userDetailedRatings
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The exception message is stored and the model cleared. An exception without a message
        // leaves error null, so the screen shows the empty view instead of the error view.
        error.value = e.message
        portfolio.value = null
    } finally {
        // Runs on every path, including cancellation, so the skeleton never stays up after this
        // call ends.
        loading.value = false
    }
}

// ─── Helpers ─────────────────────────────────────────────────────────────────

// Falls back to 1 when the route has no usable portfolio id.
internal fun requestId(routePortfolioId: Int?): Int {
    // The explicit null check is what lets the compiler smart-cast routePortfolioId to Int for the
    // return. A null id, or one that jsTruthy rejects, yields 1.
    return if (routePortfolioId.jsTruthy() && routePortfolioId != null) routePortfolioId else 1
}
