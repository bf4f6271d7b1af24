/*
 * Shows the signed-in member's course registrations as a two-column, paged, pull-to-refresh list.
 * While the first page loads it shows a skeleton, on failure an error panel with retry, and with
 * no registrations an empty-state panel. MyRegistrationsScreen keeps all list state in remembered
 * Compose state and loads through one local suspend function, fetchPage, which is called on focus,
 * on pull-to-refresh, on retry and when scrolling nears the end. Fetched items are chunked into
 * rows of two and drawn by MyRegistrationsItem, keyed by myRegistrationsItemAt, with null entries
 * drawn as RegistrationSkeleton. Tapping a card goes through myRegistrationsElementAction to the
 * course details screen, and a floating back button and a toast sit above the list.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.ui.invokeComposable
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getList
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.CourseRegistrationCard
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Sent as the request's pageSize and also used to decide whether more pages exist, so both uses
 * must stay on this one value.
 */
private const val REG_PAGE_SIZE = 20
/**
 * Fill and shadow color of the action button in RegMessage.
 */
private val RegPurple = Color(0xFF6366F1)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyRegistrationsScreen() {
    val nav = useNavigation()
    val scope = rememberCoroutineScope()
    // Read on each composition. When it is null, fetchPage sets an error instead of calling the
    // API.
    val personId = AuthState.user?.memberId

    var items by remember { mutableStateOf<List<JsonElement>>(emptyList()) }
    var page by remember { mutableStateOf(1) }
    var hasMore by remember { mutableStateOf(true) }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var refreshing by remember { mutableStateOf(false) }
    var toast by remember { mutableStateOf(ToastData()) }
    val listState = rememberLazyListState()
    val pullState = rememberPullToRefreshState()
    // statusBarHeight, screenWidth and itemWidth are recomputed on every composition rather than
    // remembered, so they follow window size changes.
    var statusBarHeight = statusBarHeight()
    var screenWidth = windowSize().first
    // Width in dp of one card in a two-card row. For example, a 360 dp wide window gives (360 -
    // 70) / 2 = 145 dp per card.
    var itemWidth = (screenWidth.value - 70f) / 2f
    // Guards against overlapping requests. It is set before loading, and fetchPage returns at once
    // while it is true, so a second trigger during a request is dropped rather than queued.
    var fetching by remember { mutableStateOf(false) }

    // Loads one page and either replaces the list (page 1) or appends to it (later pages). It also
    // updates page, hasMore, loading and error, so callers only pick the page number.
    suspend fun fetchPage(currentPage: Int) {
        val pid = personId
        // The missing-id check runs before the fetching guard and before any state is touched, so
        // only the error changes and the error panel appears.
        if (pid == null) {
            error = "شناسه کاربر موجود نیست"
            return
        }
        if (fetching) return
        fetching = true
        loading = true
        error = null
        try {
            val r = Api.get(
                "CourseRegistration/GetRegisteredCoursesOfMember",
                mapOf(
                    "memberId" to pid,
                    "currentPage" to currentPage,
                    "pageSize" to REG_PAGE_SIZE,
                ),
            )
            // A non-OK response is turned into an exception so it takes the same error path as a
            // network failure.
            if (!r.ok) {
                throw IllegalStateException("HTTP error! status: ${r.status}")
            }
            val list = getList(r.json["Data"])
            // Page 1 discards old items, which is how refresh and retry reset the list. For
            // example, 20 items plus a page-2 result of 20 items gives 40.
            items = if (currentPage == 1) list else items + list
            // Only recorded after success, so a failed page is requested again by the next
            // near-end trigger rather than skipped.
            page = currentPage
            // A full page means there may be more. For example, 20 items keeps paging on, while 7
            // items stops it. If the final page is exactly full, one more request returns empty
            // and then sets hasMore to false.
            hasMore = list.size == REG_PAGE_SIZE && list.isNotEmpty()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = e.message
            // On a failed first page the old list is cleared. On a failed later page the loaded
            // items are kept, but the non-null error still swaps the whole list for the error
            // panel.
            if (currentPage == 1) items = emptyList()
        } finally {
            fetching = false
            loading = false
        }
    }

    // Keyed on personId. The block fetches page 1 only when an id is present.
    useFocusEffect(personId) {
        if (personId != null) fetchPage(1)
    }

    fun showToast(message: String, type: String = "info") {
        toast = ToastData(visible = true, message = message, type = type)
    }

    // Runs again whenever error changes, so each new non-null error shows one error toast.
    // Clearing the error shows nothing.
    LaunchedEffect(error) {
        if (error != null) {
            showToast("خطا در دریافت اطلاعات ثبت\u200cنام\u200cها. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    // True when the last visible item is within 30% of the visible item count from the end
    val nearEnd = remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val total = layoutInfo.totalItemsCount
            if (total == 0) false
            else {
                val visible = layoutInfo.visibleItemsInfo
                val lastVisible = visible.lastOrNull()?.index ?: return@derivedStateOf false
                // Counts rows, not registrations, since the list items are chunked rows. For
                // example, with 10 rows, 5 visible and the last visible row at index 8, the gap is
                // 10 - 1 - 8 = 1, which is at most 5 * 0.3 = 1.5, so this is true. At index 7 the
                // gap of 2 makes it false. maxOf keeps the threshold above zero.
                total - 1 - lastVisible <= maxOf(visible.size, 1) * 0.3f
            }
        }
    }
    // Re-checked whenever nearness, loading, hasMore or item count changes, so after one page is
    // appended the check runs again while the user is still near the end.
    LaunchedEffect(nearEnd.value, loading, hasMore, items.size) {
        if (nearEnd.value && !fetching && !loading && hasMore && items.isNotEmpty()) {
            // Launched in the screen scope, not the effect's own scope. Otherwise setting loading
            // to true would change this effect's key and cancel the request midway.
            scope.launch { fetchPage(page + 1) }
        }
    }

    // The skeleton only covers the first load. Later pages keep the real rows visible while
    // loading.
    val showSkeleton = loading && items.isEmpty() && error == null
    val visibleData: List<List<JsonElement?>> =
        if (showSkeleton) List<JsonElement?>(6) { null }.chunked(2) else items.chunked(2)

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        MainBackground()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize(),
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarHeight + 35.dp)
                    .absolutePadding(left = 20.dp, right = 20.dp)
                    .padding(bottom = 20.dp),
            ) {
                AppText(
                    text = "دوره های ثبت نام شده",
                    modifier = Modifier.fillMaxWidth()
                        .absolutePadding(left = 56.dp, right = 56.dp)
                        .absolutePadding(left = 8.dp, right = 8.dp),
                    fontSize = 22.sp,
                    color = Color(0xFF2C3E50),
                    fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Clip,
                    maxLines = 2,
                )
            }

            Box(contentAlignment = Alignment.TopStart, modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Any non-null error replaces the whole list area, including during later-page
                // failures. Retry reloads from page 1.
                if (error != null) {
                    RegMessage(
                        icon = "error",
                        title = "خطا در دریافت اطلاعات",
                        message = "لطفاً اتصال اینترنت خود را بررسی کنید",
                        actionLabel = "تلاش مجدد",
                        actionIcon = "refresh",
                        onAction = { scope.launch { fetchPage(1) } },
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    PullToRefreshBox(
                        isRefreshing = refreshing,
                        onRefresh = {
                            scope.launch {
                                refreshing = true
                                fetchPage(1)
                                refreshing = false
                            }
                        },
                        state = pullState,
                        modifier = Modifier.fillMaxSize(),
                        indicator = {
                            PullToRefreshDefaults.Indicator(
                                state = pullState,
                                isRefreshing = refreshing,
                                modifier = Modifier.align(Alignment.TopCenter),
                                containerColor = Color.White,
                                color = Color(0xFF667EEA),
                            )
                        },
                    ) {
                        LazyColumn(
                            state = listState,
                            contentPadding = PaddingValues(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 20.dp),
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            // Only shown once loading has finished with no items and no error, so
                            // it never appears alongside the skeleton.
                            if (!showSkeleton && items.isEmpty() && !loading) {
                                item(key = "empty") {
                                    RegMessage(
                                        icon = "receipt-long",
                                        title = "ثبت\u200cنامی یافت نشد",
                                        message = "شما هنوز در هیچ دوره\u200cای ثبت\u200cنام نکرده\u200cاید",
                                        actionLabel = "مشاهده دوره\u200cها",
                                        actionIcon = "search",
                                        onAction = { nav.navigate("AllCourses") },
                                        modifier = Modifier.fillMaxHeight(),
                                    )
                                }
                            }

                            // One lazy item per row of two. Keys come from myRegistrationsItemAt
                            // and must be unique within the list.
                            items(
                                count = visibleData.size,
                                key = { idx -> myRegistrationsItemAt(idx, visibleData) },
                            ) { idx -> MyRegistrationsItem(visibleData, itemWidth, nav, idx) }

                            // Adds a zero-height item with its own key while any page is loading.
                            if (loading) {
                                item(key = "footer") {
                                    Spacer(modifier = Modifier.height(0.dp))
                                }
                            }
                        }
                    }
                }
            }
        }

        // Back button, top-right
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1000f)
                .absoluteOffset(x = (-20).dp, y = statusBarHeight + 33.dp)
                .size(44.dp)
                .touchableOpacity(onClick = { nav.goBack() })
                .rnShadow(5.dp, RoundedCornerShape(22.dp))
                .background(Color.White.copy(alpha = 0.9f), RoundedCornerShape(22.dp)),
        ) {
            // Placed with absolute top-right alignment and a negative x offset so it stays on the
            // right edge whatever the layout direction. The large zIndex keeps it above the list.
            MaterialIcons(name = "arrow-forward", size = 24.dp, color = Color(0xFF6366F1))
        }

        // Hiding copies the current data and only flips visible, so the message and type stay set
        // until the next showToast replaces them.
        Toast(
            visible = toast.visible,
            message = toast.message,
            type = toast.type,
            onHide = { toast = toast.copy(visible = false) },
        )
    }
}

// A row of registration cards, itemWidth dp each; a null entry is a placeholder.
@Composable
internal fun MyRegistrationsItem(visibleData: List<List<JsonElement?>>, itemWidth: Float, nav: Navigation, idx: Int) {
    // visibleData holds rows, so idx is a row index, not a registration index.
    val row = visibleData[idx]
    Row(
        modifier = Modifier.fillMaxWidth().absolutePadding(left = 8.dp, right = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        row.forEach { reg ->
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .absolutePadding(left = 5.dp, right = 5.dp, bottom = 15.dp)
                    .width(itemWidth.dp),
            ) {
                // Null entries come only from the skeleton rows built in MyRegistrationsScreen.
                if (reg == null) {
                    RegistrationSkeleton()
                } else {
                    CourseRegistrationCard(
                        element = reg,
                        onClick = { myRegistrationsElementAction(reg, nav, it) },
                    )
                }
            }
        }
    }
}

/**
 * Runs the same row content as MyRegistrationsItem through invokeComposable with the given
 * composer. The scope and changed arguments are accepted but not read.
 */
@Suppress("UNUSED_PARAMETER")
internal fun myRegistrationsItemContent(visibleData: List<List<JsonElement?>>, itemWidth: Float, nav: Navigation, scope: LazyItemScope, idx: Int, composer: Composer, changed: Int) =
    invokeComposable(composer) { MyRegistrationsItem(visibleData, itemWidth, nav, idx) }

/**
 * Builds the lazy-list key for a row from its first registration's CourseRegistrationId. Skeleton
 * rows, empty rows and rows without that id get "skeleton-" plus the row index. For example, the
 * three skeleton rows get skeleton-0, skeleton-1 and skeleton-2.
 */
internal fun myRegistrationsItemAt(idx: Int, visibleData: List<List<JsonElement?>>): Any {
    val row = visibleData[idx]
    val first = row.firstOrNull() ?: return "skeleton-$idx"
    val id = str(first, "CourseRegistrationId") ?: return "skeleton-$idx"
    return id
}

// A registration card's tap opens its course's details.
internal fun myRegistrationsElementAction(reg: JsonElement, nav: Navigation, clicked: JsonElement?) {
    // Tries the id as a number first, then as a string. If neither is present, the map carries a
    // null courseId.
    val courseId = int(reg, "CourseId") ?: str(reg, "CourseId")
    nav.navigate("CourseDetails", mapOf("courseId" to courseId))
}

/**
 * Centered icon, title and message panel used for both the error and the empty states. The
 * pill-shaped action button is drawn only when actionLabel is given.
 */
@Composable
private fun RegMessage(
    icon: String,
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    actionIcon: String = "search",
    onAction: () -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.absolutePadding(left = 40.dp, top = 60.dp, right = 40.dp, bottom = 60.dp),
    ) {
        MaterialIcons(name = icon, size = 80.dp, color = Color(0xFF9E9E9E))
        AppText(
            text = title,
            modifier = Modifier.padding(top = 20.dp),
            fontSize = 20.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        AppText(
            text = message,
            modifier = Modifier.padding(top = 12.dp),
            fontSize = 16.sp,
            color = Color(0xFF9E9E9E),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
        if (actionLabel != null) {
            RowReverse(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .rnShadow(8.dp, RoundedCornerShape(25.dp), RegPurple)
                    .clip(RoundedCornerShape(25.dp))
                    .background(RegPurple)
                    .touchableOpacity(onClick = onAction)
                    .absolutePadding(left = 20.dp, top = 12.dp, right = 20.dp, bottom = 12.dp),
            ) {
                MaterialIcons(name = actionIcon, size = 20.dp, color = CyritroColors.white)
                AppText(
                    text = actionLabel,
                    modifier = Modifier.absolutePadding(right = 8.dp),
                    fontSize = 16.sp,
                    color = CyritroColors.white,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Placeholder card that pulses between two greys. Its minimum height keeps skeleton rows close in
 * size to real cards while the first page loads.
 */
@Composable
private fun RegistrationSkeleton() {
    val infinite = rememberInfiniteTransition(label = "regSkeleton")
    // Goes from 0 to 1 over 900 ms and back, forever, for as long as the placeholder is composed.
    val t by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = tween(900), repeatMode = RepeatMode.Reverse),
        label = "regSkeletonColor",
    )
    // Every block below paints with this one color, so the whole placeholder pulses in step.
    val color = lerp(Color(0xFFE0E0E0), Color(0xFFF5F5F5), t)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 340.dp)
            .rnShadow(4.dp, RoundedCornerShape(16.dp), Color(0xFF797979))
            .clip(RoundedCornerShape(16.dp))
            .background(CyritroColors.white),
    ) {
        Box(Modifier.fillMaxWidth().height(160.dp).background(color))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(10.dp),
        ) {
            RowReverse(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            ) {
                Box(Modifier.absolutePadding(left = 6.dp).size(28.dp).clip(RoundedCornerShape(8.dp)).background(color))
                Column(modifier = Modifier.weight(1f)) {
                    Box(Modifier.padding(bottom = 4.dp).fillMaxWidth(0.9f).height(12.dp).background(color))
                    Box(Modifier.padding(bottom = 4.dp).fillMaxWidth(0.6f).height(12.dp).background(color))
                    Box(Modifier.fillMaxWidth(0.4f).height(9.dp).background(color))
                }
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 6.dp),
            ) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0xFFF0F0F0)))
                RowReverse(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(top = 6.dp),
                ) {
                    Box(Modifier.absolutePadding(left = 4.dp).size(13.dp).clip(RoundedCornerShape(7.dp)).background(color))
                    Box(Modifier.width(50.dp).height(10.dp).background(color))
                }
                Box(Modifier.padding(top = 4.dp).align(Alignment.Start).fillMaxWidth(0.7f).height(10.dp).background(color))
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            ) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0xFFF0F0F0)))
                // Three placeholder detail lines. The weighted empty Box pushes the last bar of
                // each line to the far end of its row.
                repeat(3) {
                    RowReverse(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                    ) {
                        Box(Modifier.absolutePadding(left = 4.dp).size(13.dp).clip(RoundedCornerShape(7.dp)).background(color))
                        Box(Modifier.absolutePadding(left = 4.dp).width(60.dp).height(10.dp).background(color))
                        Box(Modifier.weight(1f))
                        Box(Modifier.fillMaxWidth(0.35f).height(10.dp).background(color))
                    }
                }
            }
        }
    }
}
