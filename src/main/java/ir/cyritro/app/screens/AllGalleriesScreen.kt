/*
 * Shows every member's image galleries in a two-column grid, ten a page, with page buttons,
 * pull-to-refresh and a retry view. The screen owns its states and hands them to the load and
 * refresh helpers. fetchGalleries uses requestGen so that only the newest request writes results
 * or clears loading. A page button sets currentPage, which restarts the LaunchedEffect and loads
 * that page. The grid shows skeletons while loading, then an error, an empty message or the cards.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Sent as pageSize; totalPages comes from the server, so changing this also changes how many page
 * buttons appear.
 */
private const val ALL_GALLERIES_PAGE_SIZE = 10

/**
 * All members' galleries, a page at a time. Opened from a member's profile, the route's
 * filteredMemberId limits the list to that member.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AllGalleriesScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    // Kept as the raw parameter value and sent unchanged as filterMemberId; null means all
    // members.
    val memberFilter = route.params["filteredMemberId"]
    val memberName = route.str("filteredMemberName")
    val scope = rememberCoroutineScope()
    val statusTop = statusBarHeight()

    // fetchGalleries increments this on every call, and a response is applied only while its
    // number is still the latest.
    val requestGen = remember { mutableIntStateOf(0) }
    // Starts true so the first frame shows skeletons rather than the empty message.
    val loading = remember { mutableStateOf(true) }
    val galleriesError = remember { mutableStateOf<String?>(null) }
    val galleries = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val totalPages = remember { mutableIntStateOf(1) }
    val currentPage = remember { mutableIntStateOf(1) }
    val refreshing = remember { mutableStateOf(false) }

    // A page change or another member filter loads that page.
    LaunchedEffect(currentPage.intValue, memberFilter) {
        // The effect is keyed on the page and the filter, so a change to either cancels the
        // running load with its coroutine and starts a new one.
        loadAllGalleriesOnStart(requestGen, loading, galleriesError, galleries, totalPages, currentPage, memberFilter)
    }

    Box(Modifier.fillMaxSize()) {
        MainBackground()
        Column(Modifier.fillMaxSize()) {
            RowReverse(
                Modifier.fillMaxWidth().padding(top = statusTop + 20.dp, bottom = 15.dp).absolutePadding(left = 20.dp, right = 20.dp),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically,
            ) {
                Box(
                    Modifier.size(45.dp).rnShadow(5.dp, CircleShape).clip(CircleShape).background(Color.White)
                        .touchableOpacity { navigation.goBack() },
                    contentAlignment = Alignment.Center,
                ) { MaterialIcons("arrow-forward", 24.dp, Color(0xFF6366F1)) }
                // The title names the filtered member when a filter is set, and falls back to a
                // generic word when no name was passed.
                AppText(
                    if (memberFilter != null) "گالری\u200cهای ${memberName ?: "کاربر"}" else "گالری\u200cها",
                    Modifier.weight(1f).padding(horizontal = 10.dp),
                    fontSize = 20.sp,
                    color = Color(0xFF2C3E50),
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // An empty box the size of the back button keeps the weighted title centred
                // between the two.
                Box(Modifier.size(45.dp))
            }

            // Refresh runs in the screen's coroutine scope rather than the effect's, so a later
            // change of page or filter does not cancel it.
            PullToRefreshBox(
                isRefreshing = refreshing.value,
                onRefresh = {
                    scope.launch {
                        refreshAllGalleries(requestGen, loading, galleriesError, galleries, totalPages, refreshing, currentPage, memberFilter)
                    }
                },
                modifier = Modifier.weight(1f).fillMaxWidth(),
            ) {
                Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
                    val error = galleriesError.value
                    // The error view replaces the grid only once loading ends; while a reload runs
                    // after a failure, the skeletons show instead.
                    if (error != null && !loading.value) {
                        AllGalleriesErrorView(error) {
                            scope.launch {
                                // Retry also runs in the screen scope and reloads the current page
                                // with the same filter.
                                loadAllGalleriesOnStart(requestGen, loading, galleriesError, galleries, totalPages, currentPage, memberFilter)
                            }
                        }
                    } else if (!loading.value && galleries.value.isEmpty()) {
                        // The empty message appears only after loading has finished, so it never
                        // flashes before the first answer.
                        AppText(
                            "گالری\u200cای یافت نشد",
                            Modifier.fillMaxWidth().padding(top = 60.dp),
                            fontSize = 16.sp,
                            color = Color(0xFF6C757D),
                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                            textAlign = TextAlign.Center,
                        )
                    } else {
                        // Cells are split into pairs, and each Row gives both cells equal weight,
                        // so the padding cell keeps a lone last card at half width.
                        allGalleriesCells(loading.value, galleries.value).chunked(2).forEach { row ->
                            Row(Modifier.fillMaxWidth()) {
                                row.forEach { cell ->
                                    Box(Modifier.weight(1f).padding(6.dp).height(200.dp)) {
                                        when (cell) {
                                            is AllGalleriesCell.Skel -> AllGalleriesSkeletonCard()
                                            is AllGalleriesCell.Real -> AllGalleriesCard(cell.item) {
                                                // Opens GalleryItem with the gallery id and title; a
                                                // missing ImageGalleryId is passed as null.
                                                navigation.navigate(
                                                    "GalleryItem",
                                                    mapOf("galleryId" to cell.item.int("ImageGalleryId"), "title" to cell.item.str("Title")),
                                                )
                                            }
                                            // Pad draws nothing; only its Box takes up the second
                                            // half of the row.
                                            AllGalleriesCell.Pad -> Unit
                                        }
                                    }
                                }
                            }
                        }
                        // Page buttons are hidden while loading and when there is only a single
                        // page.
                        if (!loading.value && totalPages.intValue > 1) {
                            RowReverse(
                                Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 30.dp),
                                Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                                Alignment.CenterVertically,
                            ) {
                                // There is one button for each page from 1 to totalPages. Pressing
                                // one sets currentPage, which restarts the effect above.
                                for (page in 1..totalPages.intValue) {
                                    AllGalleriesPageButton(page, page == currentPage.intValue) { currentPage.intValue = it }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Six skeleton cards while loading; otherwise the galleries, padded to whole rows of two. */
private fun allGalleriesCells(loading: Boolean, galleries: List<JsonObject>): List<AllGalleriesCell> {
    // While loading, the data is ignored and six skeletons fill three rows.
    if (loading) return (0 until 6).map { AllGalleriesCell.Skel(it) }
    val cells: List<AllGalleriesCell> = galleries.map { AllGalleriesCell.Real(it) }
    // Example: five galleries give five Real cells plus one Pad, which is six cells in three rows;
    // four galleries give four cells and no Pad.
    return if (cells.size % 2 == 1) cells + AllGalleriesCell.Pad else cells
}

/**
 * Loads one page of galleries. Each call takes a new generation number; an answer that arrives
 * after a newer request has started is dropped.
 */
internal suspend fun fetchGalleries(
    requestGen: MutableIntState,
    loading: MutableState<Boolean>,
    galleriesError: MutableState<String?>,
    galleries: MutableState<List<JsonObject>>,
    totalPages: MutableIntState,
    page: Int,
    memberFilter: Any?,
) {
    // The generation is taken before the request, so any later call, such as a refresh or a page
    // change, makes this one stale.
    requestGen.intValue += 1
    val gen = requestGen.intValue
    // Loading is raised and the old error cleared before the network call; the old galleries stay
    // until a new answer replaces them.
    loading.value = true
    galleriesError.value = null
    try {
        val query = mutableMapOf<String, Any?>("currentPage" to page, "pageSize" to ALL_GALLERIES_PAGE_SIZE)
        if (memberFilter != null) query["filterMemberId"] = memberFilter
        val response = Api.get("ImageGallery/GetAll", query)
        // A non-OK status and a missing body both end in the catch block, which shows one fixed
        // message rather than the exception text.
        if (!response.ok) throw Exception("HTTP error! status: ${response.status}")
        val data = response.json ?: throw Exception("JSON")
        // A stale answer returns here without touching the list. The finally block then sees the
        // same mismatch and leaves loading to the newer request.
        if (gen != requestGen.intValue) return
        // Entries in Items that are not JSON objects are skipped. A missing TotalPages counts as
        // one page, which hides the page buttons.
        galleries.value = data.list("Items").mapNotNull { it as? JsonObject }
        totalPages.intValue = data.int("TotalPages") ?: 1
    } catch (e: CancellationException) {
        // Cancellation, for example when the effect restarts on a page change, is passed on rather
        // than shown as an error.
        throw e
    } catch (e: Exception) {
        if (gen == requestGen.intValue) galleriesError.value = "خطا در دریافت گالری\u200cها"
    } finally {
        // Only the latest request clears loading, so an older one that finishes late cannot hide
        // the skeletons of a newer one still running.
        if (gen == requestGen.intValue) loading.value = false
    }
}

@Composable
private fun AllGalleriesErrorView(message: String, onRetry: () -> Unit) {
    // Shows the message in red, with a button below it that calls onRetry.
    Column(Modifier.fillMaxWidth().padding(top = 60.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        AppText(message, fontSize = 16.sp, color = Color(0xFFE74C3C), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
        Row(
            Modifier.padding(top = 20.dp).clip(RoundedCornerShape(25.dp)).background(CyritroColors.primary)
                .touchableOpacity(onClick = onRetry).padding(horizontal = 20.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) { ComposableSingletonsAllGalleriesScreenKt.`lambda$560131087`(this) }
    }
}

/** One gray bar of a skeleton card. */
@Composable
internal fun AllGalleriesSkelChip(width: Dp) {
    // A bar of the given width, fixed at 12 dp high, with rounded ends.
    Box(Modifier.padding(horizontal = 4.dp).size(width, 12.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xFFE0E0E0)))
}

@Composable
private fun AllGalleriesSkeletonCard() {
    // Uses the same rounded 20 dp shape and gray as a card without a cover, with bars at the
    // bottom where the card's text would be.
    Box(Modifier.fillMaxSize().clip(RoundedCornerShape(20.dp)).background(Color(0xFFF0F0F0))) {
        Row(Modifier.align(Alignment.BottomCenter).padding(15.dp)) {
            ComposableSingletonsAllGalleriesScreenKt.`lambda$-815568772`(this)
        }
    }
}

@Composable
private fun AllGalleriesCard(gallery: JsonObject, onClick: () -> Unit) {
    val cover = gallery.str("FeaturedImageURL")
    Box(Modifier.fillMaxSize().clip(RoundedCornerShape(20.dp)).touchableOpacity { onClick() }) {
        // A null or blank FeaturedImageURL shows a gray box with an image icon instead of loading
        // anything.
        if (!cover.isNullOrBlank()) {
            NetworkImage(cover, Modifier.fillMaxSize())
        } else {
            Box(Modifier.fillMaxSize().background(Color(0xFFF0F0F0)), contentAlignment = Alignment.Center) {
                MaterialIcons("image", 60.dp, Color(0xFFCCCCCC))
            }
        }
        // A dark gradient over the bottom 60% keeps the white text below readable on light covers.
        LinearGradient(
            colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f)),
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().fillMaxHeight(0.6f),
        )
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            AppText(gallery.str("Title") ?: "", fontSize = 15.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis)
            AppText(gallery.str("MemberName") ?: "", fontSize = 12.sp, color = Color.White.copy(alpha = 0.85f), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, maxLines = 1)
            // A missing ImageCount shows as 0, and the whole label, count and word together, goes
            // through toPersianDigits.
            AppText(((gallery.int("ImageCount") ?: 0).toString() + " تصویر").toPersianDigits(), fontSize = 12.sp, color = Color.White.copy(alpha = 0.85f), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
        }
    }
}

/** A page number; the chosen page is filled. A press shrinks and restores it before switching. */
@Composable
private fun AllGalleriesPageButton(page: Int, selected: Boolean, onPress: (Int) -> Unit) {
    val scope = rememberCoroutineScope()
    // Scale starts at 1 and is applied through graphicsLayer, so the press animation does not
    // change layout.
    val scale = remember { Animatable(1f) }
    Box(
        Modifier.graphicsLayer { scaleX = scale.value; scaleY = scale.value }.size(38.dp).clip(CircleShape)
            .background(if (selected) CyritroColors.primary else Color.White)
            .touchableOpacity { scope.launch { allGalleriesPageButtonPress(scale, page, onPress) } },
        contentAlignment = Alignment.Center,
    ) {
        // The page number is shown in Persian digits, white on the filled circle of the selected
        // page.
        AppText(page.toString().toPersianDigits(), fontSize = 14.sp, color = if (selected) Color.White else Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
    }
}
