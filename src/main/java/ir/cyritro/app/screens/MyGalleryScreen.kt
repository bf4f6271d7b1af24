/*
 * Shows the signed-in member's image galleries as a two-column grid of cards that loads page by
 * page, with pull-to-refresh, a back button and a button that opens the add-gallery screen.
 * MyGalleryScreen keeps every list and paging flag in remembered state and passes those holders to
 * fetchGalleries and loadMore, which write the results back so the screen recomposes. The first
 * page is loaded from a focus effect keyed on the member id. Later pages are requested from a
 * scroll collector through loadMore. Each request clears all three loading flags when it ends,
 * whether it succeeds or fails.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import ir.cyritro.app.data.model.UserData
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.RNAlert
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Sent as pageSize on every gallery request, so each page adds at most 20 cards.
 */
private const val MY_GALLERY_PAGE_SIZE = 20

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyGalleryScreen() {
    val navigation = useNavigation()
    val scope = rememberCoroutineScope()
    val user = AuthState.user
    val top = statusBarHeight()

    // Galleries are kept as raw JSON objects and read by key when drawn; currentPage and
    // totalPages both start at 1, so loadMore cannot fire until a response reports more than one
    // page.
    val galleries = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val isLoadingMore = remember { mutableStateOf(false) }
    val isRefreshing = remember { mutableStateOf(false) }
    val currentPage = remember { mutableIntStateOf(1) }
    val totalPages = remember { mutableIntStateOf(1) }

    val scrollState = rememberScrollState()
    val pullState = rememberPullToRefreshState()

    // Keyed on the member id; the block loads page 1 as a fresh request, replacing whatever list
    // is held.
    useFocusEffect(user?.memberId) { fetchGalleries(user, isLoading, isLoadingMore, galleries, currentPage, totalPages, isRefreshing, 1, true) }

    // The effect restarts only when one of these keys changes; within a run each new scroll
    // position is checked. isRefreshing is read but not a key.
    LaunchedEffect(scrollState, currentPage.intValue, totalPages.intValue, isLoadingMore.value, isLoading.value, galleries.value.size) {
        // snapshotFlow emits the current position as soon as collection starts, so when a new page
        // grows the list and restarts this effect while the view sits below its top, another page
        // is requested at once.
        snapshotFlow { scrollState.value }.collect { position ->
            if (position <= 0 || isLoadingMore.value || isRefreshing.value) return@collect
            // loadMore checks the page bounds itself, so a collector running after the last page
            // launches nothing.
            loadMore(scope, isLoadingMore, isLoading, currentPage, totalPages, user, galleries, isRefreshing)
        }
    }

    // The full-screen spinner appears only while there is nothing to show; a reload with galleries
    // already held keeps the grid visible.
    if (isLoading.value && galleries.value.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            MainBackground()
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                CircularProgressIndicator(color = CyritroColors.primary)
                AppText("در حال بارگذاری...", modifier = Modifier.padding(top = 10.dp), fontSize = 16.sp, color = CyritroColors.medium)
            }
            // The back button is repeated here because the early return below skips the main
            // layout and its own button.
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopRight)
                    .zIndex(1000f)
                    .absoluteOffset(x = (-20).dp, y = top + 33.dp)
                    .size(44.dp)
                    .touchableOpacity { navigation.goBack() }
                    .rnShadow(5.dp, CircleShape)
                    .background(Color.White.copy(alpha = 0.9f), CircleShape),
                contentAlignment = Alignment.Center
            ) { MaterialIcons("arrow-forward", size = 24.dp, color = Color(0xFF6366F1)) }
        }
        // Returning inside a composable ends this composition pass, so nothing below is emitted
        // while the spinner is up.
        return
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        MainBackground()
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.Start) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = top + 35.dp, bottom = 20.dp)
                    .absolutePadding(left = 20.dp, right = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // Each 44 dp corner button ends 64 dp from its screen edge, and the title starts
                // 76 dp in (20 dp box padding plus 56 dp), so a long title ellipsizes before it
                // reaches a button.
                AppText(
                    "گالری های من",
                    modifier = Modifier
                        .fillMaxWidth()
                        .absolutePadding(left = 56.dp, right = 56.dp),
                    fontSize = 22.sp,
                    color = Color(0xFF2C3E50),
                    fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // The weight makes the refresh area take all height left under the title, so the
            // scrolling grid inside has a bounded height.
            PullToRefreshBox(
                isRefreshing = isRefreshing.value,
                onRefresh = {
                    scope.launch { user?.let { refreshGalleries(isRefreshing, it, isLoading, isLoadingMore, galleries, currentPage, totalPages) } }
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                state = pullState,
                indicator = {
                    PullToRefreshDefaults.Indicator(
                        state = pullState,
                        isRefreshing = isRefreshing.value,
                        modifier = Modifier.align(Alignment.TopCenter),
                        containerColor = Color.White,
                        color = CyritroColors.primary
                    )
                }
            ) {
                // The scroll state watched by the effect above is passed down here, so scrolling
                // this content is what triggers paging.
                MyGalleryScreenContent(
                    scrollState = scrollState,
                    galleries = galleries.value,
                    isLoadingMore = isLoadingMore.value,
                    navigation = navigation
                )
            }
        }

        // Drawn after the column and raised in z-order so it stays above the grid and the refresh
        // indicator; the absolute offset keeps it on the physical right in both text directions.
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1000f)
                .absoluteOffset(x = (-20).dp, y = top + 33.dp)
                .size(44.dp)
                .rnShadow(5.dp, CircleShape)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.9f))
                .touchableOpacity { navigation.goBack() },
            contentAlignment = Alignment.Center
        ) { MaterialIcons("arrow-forward", size = 24.dp, color = Color(0xFF6366F1)) }

        // Mirrors the back button on the physical left side.
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopLeft)
                .zIndex(1000f)
                .absoluteOffset(x = 20.dp, y = top + 33.dp)
                .size(44.dp)
                .rnShadow(6.dp, CircleShape, Color(0xFF4CAF50))
                .clip(CircleShape)
                .background(Color(0xFF4CAF50))
                .touchableOpacity {
                    // memberId is null when no user is signed in; memberName is always passed
                    // empty from this screen.
                    navigation.navigate("AddGallery", mapOf("memberId" to user?.memberId, "memberName" to ""))
                },
            contentAlignment = Alignment.Center
        ) { MaterialIcons("add", size = 24.dp, color = Color.White) }
    }
}

// Loads one page of the member's galleries; a fresh request replaces the list, otherwise the page
// is appended.
internal suspend fun fetchGalleries(
    user: UserData?,
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    galleries: MutableState<List<JsonObject>>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    isRefreshing: MutableState<Boolean>,
    page: Int,
    isFreshRequest: Boolean,
) {
    try {
        // Only one flag is set per request, so the full-screen spinner and the footer spinner
        // never both start from the same call.
        if (isFreshRequest) {
            isLoading.value = true
        } else {
            isLoadingMore.value = true
        }
        // A missing user and a member id of 0 are handled alike: no request is sent, and the flags
        // are cleared.
        val memberId = user?.memberId ?: 0
        if (memberId == 0) {
            isLoading.value = false
            isLoadingMore.value = false
        } else {
            // The member id filters the results to this member's galleries, and the page number is
            // one-based, starting at 1.
            val response = Api.get(
                "ImageGallery/GetAll",
                mapOf(
                    "filterMemberId" to memberId,
                    "currentPage" to page,
                    "pageSize" to MY_GALLERY_PAGE_SIZE
                )
            )
            // A failed status is turned into an exception so it reaches the shared alert below.
            if (!response.ok) {
                throw Exception("HTTP error! status: ${response.status}")
            }
            val data = response.json ?: throw Exception("JSON")
            // Entries of Items that are not JSON objects are dropped instead of failing the whole
            // page.
            val newItems = (data.list("Items"))
                .mapNotNull { it as? JsonObject }
            // For example, with 20 items held, page 2 returning 15 gives 35 items; a fresh page 1
            // returning 20 gives exactly those 20.
            galleries.value = if (isFreshRequest) newItems else galleries.value + newItems
            // If the response omits the paging fields, the requested page is kept and totalPages
            // falls to 1, which stops further paging.
            currentPage.intValue = data.int("CurrentPage") ?: page
            totalPages.intValue = data.int("TotalPages") ?: 1
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that leaving the screen does not show the error alert; the
        // finally block still runs.
        throw e
    } catch (e: Exception) {
        // Any other failure, from the network or from parsing, shows one alert and keeps the list
        // already held.
        RNAlert.alert("خطا", "خطا در دریافت گالری\u200cها. لطفاً دوباره تلاش کنید")
    } finally {
        // All three flags are cleared in every outcome, which also ends a pull-to-refresh that
        // routed through here.
        isLoading.value = false
        isLoadingMore.value = false
        isRefreshing.value = false
    }
}

/**
 * Starts loading the next page in the given scope if no load is running and pages remain; it
 * returns at once and never suspends.
 */
internal fun loadMore(
    scope: CoroutineScope,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    user: UserData?,
    galleries: MutableState<List<JsonObject>>,
    isRefreshing: MutableState<Boolean>,
) {
    // For example, with currentPage 2 and totalPages 3, page 3 is requested; once currentPage
    // becomes 3, 3 < 3 fails and nothing more is fetched.
    if (!isLoadingMore.value && !isLoading.value && currentPage.intValue < totalPages.intValue) {
        // Set before launching so that a second scroll emission arriving before the coroutine
        // starts fails the check above.
        isLoadingMore.value = true
        // The next page number is read before the coroutine runs, and fetchGalleries then stores
        // the page the server reports.
        scope.launch { fetchGalleries(user, isLoading, isLoadingMore, galleries, currentPage, totalPages, isRefreshing, currentPage.intValue + 1, false) }
    }
}

/**
 * Draws either an empty-state message or the scrolling card grid with a footer spinner; it only
 * reads the values passed in and changes no state.
 */
@Composable
private fun MyGalleryScreenContent(
    scrollState: ScrollState,
    galleries: List<JsonObject>,
    isLoadingMore: Boolean,
    navigation: Navigation
) {
    // This branch has no verticalScroll, so the scroll state stays at 0 and the paging collector
    // never fires while the list is empty.
    if (galleries.isEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 60.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MaterialIcons("photo-library", size = 80.dp, color = Color(0xFFCCCCCC))
            AppText(
                "هنوز گالری ای ندارید",
                modifier = Modifier.padding(top = 20.dp),
                fontSize = 18.sp,
                color = Color(0xFF666666),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            AppText(
                "برای افزودن گالری جدید روی دکمه + بزنید",
                modifier = Modifier.padding(top = 8.dp),
                fontSize = 14.sp,
                color = Color(0xFF999999),
                textAlign = TextAlign.Center
            )
        }
    } else {
        // The padding comes after verticalScroll, so it scrolls with the content instead of
        // framing the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(15.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Items are laid out in rows of two; with 5 galleries the rows hold 2, 2 and 1, and
            // the single last card, having weight 1f alone, spans the whole row.
            galleries.chunked(2).forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    rowItems.forEach { gallery ->
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .padding(8.dp)
                                .height(200.dp)
                        ) {
                            // The gallery id and title are read at tap time and can be null if the
                            // keys are absent.
                            MyGalleryCard(
                                gallery = gallery,
                                onClick = {
                                    navigation.navigate(
                                        "ManageGalleryItems",
                                        mapOf(
                                            "galleryId" to gallery.int("ImageGalleryId"),
                                            "galleryTitle" to gallery.str("Title")
                                        )
                                    )
                                }
                            )
                        }
                    }
                }
            }
            // Placed after the rows, so the spinner shows at the bottom of the grid while a
            // further page loads.
            if (isLoadingMore) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = CyritroColors.primary, strokeWidth = 2.dp)
                }
            }
        }
    }
}

/**
 * Fills the 200 dp box its caller gives it; the layers are drawn in order: cover image or
 * placeholder, dark gradient, then title and counts.
 */
@Composable
private fun MyGalleryCard(gallery: JsonObject, onClick: () -> Unit) {
    val coverImage = gallery.str("FeaturedImageURL")

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(20.dp))
            .touchableOpacity { onClick() }
    ) {
        // A null, empty or whitespace-only URL shows the grey placeholder icon instead of trying
        // to load an image.
        if (coverImage != null && coverImage.isNotBlank()) {
            NetworkImage(
                coverImage,
                Modifier.fillMaxSize()
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF0F0F0)),
                contentAlignment = Alignment.Center
            ) { MaterialIcons("image", size = 60.dp, color = Color(0xFFCCCCCC)) }
        }

        // Covers the lower 70% of the card, 140 dp of a 200 dp card, darkening toward the bottom
        // so the white text on top stays readable.
        LinearGradient(
            colors = listOf(
                Color.Transparent,
                Color.Black.copy(alpha = 0.3f),
                Color.Black.copy(alpha = 0.8f)
            ),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .fillMaxHeight(0.7f)
        )

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(15.dp)
                .padding(bottom = 5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A missing title shows an empty line, and the shadow keeps the white text visible
            // over light images.
            Text(
                text = gallery.str("Title") ?: "",
                textAlign = TextAlign.Center,
                style = rnTextStyle(
                    fontSize = 16.sp,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.5.sp
                ).copy(
                    shadow = Shadow(
                        color = Color.Black.copy(alpha = 0.8f),
                        offset = Offset(0f, 1f),
                        blurRadius = 3f
                    )
                )
            )

            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Missing counts are shown as 0, not hidden.
                MyGalleryStat(icon = "image", color = Color.White, count = gallery.int("ImageCount") ?: 0)
                MyGalleryStat(icon = "favorite", color = Color(0xFFFF6B6B), count = gallery.int("LikeCount") ?: 0)
            }
        }
    }
}

/**
 * Draws one small icon followed by its count in white text with a shadow; the colour argument only
 * tints the icon.
 */
@Composable
private fun MyGalleryStat(icon: String, color: Color, count: Int) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MaterialIcons(icon, size = 14.dp, color = color)
        Text(
            text = count.toString(),
            style = rnTextStyle(
                fontSize = 12.sp,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            ).copy(
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.8f),
                    offset = Offset(0f, 1f),
                    blurRadius = 2f
                )
            )
        )
    }
}

// MyGalleryStat's restart in compiled form: the icon, its colour packed in a Long, the count.
internal fun myGalleryScreenAction0(icon: String, color: Long, count: Int, changedFlags: Int, composer: androidx.compose.runtime.Composer, changed: Int) =
    ir.cyritro.app.ui.invokeComposable(composer) { MyGalleryStat(icon, Color(color.toULong()), count) }
