/*
 * Shows the signed-in member's blog posts as a paged, pull-to-refreshable list, with a top bar
 * holding a back button and an add-post button. A remembered MyPostsPager holds the shared state
 * (items, loading, error, page, hasMore) that every branch here reads. A focus effect requests
 * page 1, a derived near-end flag requests the next page while scrolling, and pull-to-refresh or
 * the retry button request page 1 again. From that state the content area chooses an error view,
 * skeleton cards, an empty view or real PostCard rows, and adds a spinner footer while a request
 * is running.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.myposts.MyPostsPager
import ir.cyritro.app.screens.myposts.BlogPostCardSkeleton
import ir.cyritro.app.screens.myposts.BlogPostImage
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

// Colors
internal val PostsPrimary = Color(0xFF667EEA)
/**
 * PostCard uses it for the published badge, and the add button and empty-state button use it for
 * fill and shadow.
 */
private val PostsSuccess = Color(0xFF2ECC71)
/**
 * PostCard uses it for the badge when the post's Active flag is false.
 */
private val PostsWarning = Color(0xFFF39C12)
/**
 * PostCard passes the same shape to both the shadow and the clip, so the shadow follows the
 * rounded corners.
 */
private val CardShape = RoundedCornerShape(20.dp)

/**
 * Every fetch below passes the same memberId and the third argument 20, and only the page number
 * changes between calls.
 */
@Composable
fun MyPostsScreen() {
    // Both the post rows and the empty-state button use it to navigate to a named route.
    val navigation = useNavigation()
    // The pager is remembered so it keeps its items and page across recompositions, and its fields
    // are read directly as state throughout the screen.
    val pager = remember { MyPostsPager() }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val pullToRefreshState = rememberPullToRefreshState()
    // This value is added to the header's top padding and to both floating buttons' y offset, so
    // they sit the same distance below the status bar.
    val statusHeight = statusBarHeight()
    // Each card is 40 units narrower than the window, 20 on each side. A window width value of 400
    // gives cards 360.dp wide.
    val contentWidth = windowSize().first.value - 40f
    // All toast changes go through this one value: showToast replaces it, and the Toast's onHide
    // copies it with only visible set to false.
    var toast by remember { mutableStateOf(ToastData()) }
    var isRefreshing by remember { mutableStateOf(false) }

    // If the caller gives no type, the toast uses "info". The error effect below passes "error".
    fun showToast(message: String, type: String = "info") {
        toast = ToastData(visible = true, message = message, type = type)
    }

    // The user is read on each composition, so a change to it produces a new memberId and restarts
    // the focus effect that is keyed on it.
    val user = AuthState.user
    // With no signed-in user, or no memberId, the literal string "undefined" is what gets passed
    // to every fetch.
    val memberId = user?.memberId?.toString() ?: "undefined"

    // Fetch posts when screen gains focus
    useFocusEffect(memberId) {
        // This always asks for page 1, whatever page was reached before. It runs again whenever
        // memberId changes.
        pager.fetch(memberId, 1, 20)
    }

    // Handle error
    LaunchedEffect(pager.error) {
        // When the error is cleared to null, the effect restarts but shows nothing.
        if (pager.error != null) {
            showToast("خطا در دریافت اطلاعات پست‌ها. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    // Load more when near end
    val nearEnd by remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val visibleItems = layoutInfo.visibleItemsInfo
            val totalItems = layoutInfo.totalItemsCount
            // Before the first layout pass, or when the list has no items, there is nothing to
            // measure, so the flag stays false.
            if (visibleItems.isEmpty() || totalItems == 0) {
                false
            } else {
                val lastVisibleItemIndex = visibleItems.last().index
                // The margin is 30% of the visible item count, rounded down, and never less than
                // 1. With 7 visible items, 2.1 becomes 2, so in a 20-item list the flag turns true
                // once index 17 is visible. With 3 visible items, 0.9 becomes 0 and is raised to
                // 1, which gives index 18.
                val thresholdCurve = (visibleItems.size * 0.3f).toInt()
                val effectiveThreshold = if (thresholdCurve < 1) 1 else thresholdCurve
                lastVisibleItemIndex >= totalItems - 1 - effectiveThreshold
            }
        }
    }
    // Keying on loading, page and item count makes the check run again after each page arrives. If
    // a short list is still near the end, the next page is requested straight away.
    LaunchedEffect(nearEnd, pager.loading, pager.hasMore, pager.page, pager.items.size) {
        // The guards stop a second request while one is running, stop requests after the last
        // page, and stop paging before any real items exist. Skeleton rows also count toward
        // totalItemsCount, so the item check is needed.
        if (nearEnd && !pager.loading && pager.hasMore && pager.items.isNotEmpty()) {
            // The request starts in the screen's coroutine scope and not in the effect itself, so
            // changing a key such as loading does not cancel a fetch that is already running.
            scope.launch { pager.fetch(memberId, pager.page + 1, 20) }
        }
    }

    // Skeletons show only during a load that has no items yet and no error. Once items exist,
    // later loads show only the footer spinner.
    val showSkeleton = pager.loading && pager.items.isEmpty() && pager.error == null

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF8FAFC))
    ) {
        // This is drawn first, so everything that follows in the Box sits on top of it.
        MainBackground()

        Column(modifier = Modifier.fillMaxSize()) {
            // Header
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = statusHeight + 35f.dp)
                    .absolutePadding(left = 20f.dp, right = 20f.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 56 units of padding on each side, added to the column's 20, keep the title
                // 76 units from each edge. The 44-unit buttons start 20 units in and end at 64, so
                // the title never runs under them.
                AppText(
                    text = "وبلاگ من",
                    modifier = Modifier
                        .fillMaxWidth()
                        .absolutePadding(left = 56f.dp, right = 56f.dp),
                    fontSize = 22.sp,
                    color = Color(0xFF2C3E50),
                    fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Content
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(bottom = 20f.dp),
                contentAlignment = Alignment.Center
            ) {
                when {
                    // An error replaces the whole list, even if items from earlier pages are
                    // loaded. Retry asks for page 1 again.
                    pager.error != null -> {
                        PostsErrorState {
                            scope.launch { pager.fetch(memberId, 1, 20) }
                        }
                    }

                    else -> {
                        // Only a pull sets isRefreshing, so the pull indicator never shows for
                        // focus, retry or scroll fetches. Those fetches show the footer spinner
                        // instead.
                        PullToRefreshBox(
                            isRefreshing = isRefreshing,
                            onRefresh = {
                                scope.launch {
                                    // The flag is set to true before the fetch and back to false
                                    // after it returns, so it stays true only while this pull's
                                    // fetch is suspended.
                                    isRefreshing = true
                                    pager.fetch(memberId, 1, 20)
                                    isRefreshing = false
                                }
                            },
                            state = pullToRefreshState,
                            modifier = Modifier.fillMaxSize(),
                            indicator = {
                                PullToRefreshDefaults.Indicator(
                                    state = pullToRefreshState,
                                    isRefreshing = isRefreshing,
                                    containerColor = Color.White,
                                    color = PostsPrimary,
                                    modifier = Modifier.align(Alignment.TopCenter)
                                )
                            }
                        ) {
                            LazyColumn(
                                state = listState,
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(top = 10.dp, bottom = 20.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The branches are checked in order. Skeletons win while the first
                                // load runs, the empty view needs loading to be finished, and
                                // anything else shows the pager's items.
                                when {
                                    showSkeleton -> {
                                        // These 20 placeholder rows use keys of the form "skel-n",
                                        // the same form that myPostsNumber returns.
                                        items(20, key = { "skel-$it" }) {
                                            Box(
                                                modifier = Modifier
                                                    .width(contentWidth.dp)
                                                    .padding(bottom = 20f.dp),
                                                contentAlignment = Alignment.TopStart
                                            ) {
                                                BlogPostCardSkeleton()
                                            }
                                        }
                                    }

                                    // This shows only when the list is empty, nothing is loading
                                    // and there is no error, because an error is handled before
                                    // the list is built.
                                    pager.items.isEmpty() && !pager.loading -> {
                                        item(key = "empty") {
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxHeight()
                                                    .width(contentWidth.dp),
                                                contentAlignment = Alignment.TopStart
                                            ) {
                                                PostsEmptyState {
                                                    // This leads to the same route as the add button in
                                                    // the top bar.
                                                    navigation.navigate("AddNewPost")
                                                }
                                            }
                                        }
                                    }

                                    else -> {
                                        // LazyColumn requires keys to be unique. Posts with a
                                        // BlogPostId use it as their key, and posts without one
                                        // fall back to "post-" plus their position.
                                        itemsIndexed(
                                            items = pager.items,
                                            key = { index, post -> str(post, "BlogPostId") ?: "post-$index" }
                                        ) { _, post ->
                                            Box(
                                                modifier = Modifier
                                                    .width(contentWidth.dp)
                                                    .padding(bottom = 20f.dp),
                                                contentAlignment = Alignment.TopStart
                                            ) {
                                                // The post's own Title and BlogPostId are passed as
                                                // the title and blogId route arguments, read with
                                                // str and int.
                                                PostCard(post, onClick = { navigation.navigate("MagDetailes", mapOf("title" to str(post, "Title"), "blogId" to int(post, "BlogPostId"))) })
                                            }
                                        }
                                    }
                                }

                                // The footer is added after whichever branch was chosen, including
                                // under the skeletons. While present, it also counts in
                                // totalItemsCount for the near-end check.
                                if (pager.loading) {
                                    item(key = "footer") {
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(vertical = 20.dp),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            CircularProgressIndicator(color = PostsPrimary)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Back button
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1000f)
                .absoluteOffset(x = (-20).dp, y = statusHeight + 33f.dp)
                .size(44f.dp)
                .rnShadow(5.dp, CircleShape, Color.Black)
                .background(Color.White.copy(alpha = 0.9f), CircleShape)
                .touchableOpacity(onPress = { navigation.goBack() }),
            contentAlignment = Alignment.Center
        ) {
            // The button is placed with absolute alignment and a negative absolute x offset, so it
            // stays on the physical right edge whatever the layout direction.
            MaterialIcons("arrow-forward", size = 24f, color = Color(0xFF6366F1))
        }

        // Add button
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopLeft)
                .zIndex(1000f)
                .absoluteOffset(x = 20.dp, y = statusHeight + 33f.dp)
                .size(44f.dp)
                .rnShadow(8.dp, CircleShape, PostsSuccess)
                .clip(CircleShape)
                .touchableOpacity(onPress = { navigation.navigate("AddNewPost") })
        ) {
            // The parent Box is clipped to a circle, and the gradient is also given CircleShape,
            // so the fill matches the circular shadow drawn by rnShadow.
            LinearGradient(
                listOf(PostsSuccess, Color(0xFF27AE60)),
                Modifier.fillMaxSize(),
                Offset(0f, 0f),
                Offset(1f, 1f),
                shape = CircleShape
            ) {
                MaterialIcons("add", size = 24f, color = Color.White)
            }
        }

        // The Toast is declared last in the root Box, so it draws above the list and both buttons.
        Toast(
            visible = toast.visible,
            message = toast.message,
            type = toast.type,
            onHide = { toast = toast.copy(visible = false) }
        )
    }
}

@Composable
private fun PostCard(post: JsonObject, onClick: () -> Unit) {
    // This one flag sets both the badge color and the badge label.
    val isActive = post["Active"].getBool()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .rnShadow(1.dp, CardShape, Color.Black)
            .clip(CardShape)
            .background(Color.White)
            .touchableOpacity(activeOpacity = 0.8f, onPress = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Image with status badge
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200f.dp),
            contentAlignment = Alignment.TopStart
        ) {
            BlogPostImage(post)
            // The absolute padding before background leaves a 12-unit gap from the image's
            // top-right corner. The padding after background pads the text inside the colored
            // badge.
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopRight)
                    .absolutePadding(top = 12.dp, right = 12.dp)
                    .background(
                        color = if (isActive) PostsSuccess else PostsWarning,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .absolutePadding(left = 8.dp, top = 4.dp, right = 8.dp, bottom = 4.dp)
            ) {
                AppText(
                    text = if (isActive) "منتشر شده" else "پیش نویس",
                    fontSize = 12.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center
                )
            }
        }

        Column(
            modifier = Modifier.padding(16f.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A missing Title shows as an empty line of text instead of failing.
            val title = str(post, "Title") ?: ""
            AppText(
                text = title.toPersianDigits(),
                fontSize = 18.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                lineHeight = 26.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Right,
                modifier = Modifier.padding(bottom = 12f.dp)
            )

            // SpaceBetween pushes the date group and the like group to opposite ends of the row.
            RowReverse(
                modifier = Modifier.fillMaxWidth().padding(bottom = 8f.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RowReverse(verticalAlignment = Alignment.CenterVertically) {
                    MaterialIcons("calendar-month", size = 16f, color = Color(0xFF666666))
                    // A missing date falls back to an empty string before the digits are
                    // converted.
                    val shamsiInsertDate = str(post, "ShamsiInsertDate") ?: ""
                    AppText(
                        text = shamsiInsertDate.toPersianDigits(),
                        fontSize = 14.sp,
                        color = Color(0xFF666666),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Right,
                        modifier = Modifier.absolutePadding(right = 6f.dp)
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    MaterialIcons("favorite", size = 16f, color = Color(0xFFFF6B6B))
                    // The raw JSON element is passed to toPersianDigits. The fallback 0 applies
                    // only when the LikeCount key is absent, because a key that holds JSON null
                    // still returns an element.
                    val likeCount = post["LikeCount"] ?: 0
                    AppText(
                        text = likeCount.toPersianDigits(),
                        fontSize = 14.sp,
                        color = Color(0xFF666666),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Right,
                        modifier = Modifier.absolutePadding(left = 6f.dp)
                    )
                }
            }
        }
    }
}

/**
 * The button's onClick comes from the caller. Here the caller navigates to AddNewPost.
 */
@Composable
private fun PostsEmptyState(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .absolutePadding(left = 40f.dp, top = 60f.dp, right = 40f.dp, bottom = 60f.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MaterialIcons("article", size = 80f, color = Color(0xFF9E9E9E))
        AppText(
            text = "هیچ پست وبلاگی موجود نیست",
            fontSize = 20.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 20f.dp)
        )
        AppText(
            text = "شما هنوز هیچ پست وبلاگی منتشر نکرده‌اید",
            fontSize = 16.sp,
            color = Color(0xFF9E9E9E),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            modifier = Modifier.padding(top = 12f.dp)
        )
        // buttonShape is given to the shadow, and an equal 25-unit rounded shape is given to the
        // background, so the two outlines match.
        val buttonShape = RoundedCornerShape(25.dp)
        RowReverse(
            modifier = Modifier
                .padding(top = 24f.dp)
                .rnShadow(8.dp, buttonShape, PostsSuccess)
                .background(PostsSuccess, RoundedCornerShape(25.dp))
                .touchableOpacity(onPress = onClick)
                .absolutePadding(left = 20f.dp, top = 12f.dp, right = 20f.dp, bottom = 12f.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            MaterialIcons("add", size = 20f, color = Color.White)
            AppText(
                text = "افزودن پست",
                fontSize = 16.sp,
                color = Color.White,
                fontFamily = RNFonts.Yekan_Bakh_Bold
            )
        }
    }
}

/**
 * onRetry comes from the screen, which asks for page 1 again. Any toast for the error is shown
 * separately by the screen's error effect.
 */
@Composable
private fun PostsErrorState(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .absolutePadding(left = 40f.dp, top = 60f.dp, right = 40f.dp, bottom = 60f.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MaterialIcons("error", size = 80f, color = Color(0xFF9E9E9E))
        AppText(
            text = "خطا در دریافت اطلاعات",
            fontSize = 20.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 20f.dp)
        )
        AppText(
            text = "لطفاً اتصال اینترنت خود را بررسی کنید",
            fontSize = 16.sp,
            color = Color(0xFF9E9E9E),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            modifier = Modifier.padding(top = 12f.dp)
        )
        // As in the empty state, the shadow and the background use equal 25-unit rounded shapes,
        // here in the primary color.
        val buttonShape = RoundedCornerShape(25.dp)
        RowReverse(
            modifier = Modifier
                .padding(top = 24f.dp)
                .rnShadow(8.dp, buttonShape, PostsPrimary)
                .background(PostsPrimary, RoundedCornerShape(25.dp))
                .touchableOpacity(onPress = onRetry)
                .absolutePadding(left = 20f.dp, top = 12f.dp, right = 20f.dp, bottom = 12f.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The refresh icon and the label sit together inside the same tappable pill.
            MaterialIcons("refresh", size = 20f, color = Color.White)
            AppText(
                text = "تلاش مجدد",
                fontSize = 16.sp,
                color = Color.White,
                fontFamily = RNFonts.Yekan_Bakh_Bold
            )
        }
    }
}

// The skeleton rows' key while the first page loads.
internal fun myPostsNumber(index: Int): Any = "skel-$index"
