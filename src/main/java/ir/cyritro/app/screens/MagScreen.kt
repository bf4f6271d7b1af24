/*
 * Shows the magazine feed: a paged list of post cards with filters, pull-to-refresh and further
 * pages loaded on scroll. MagBlogPostsState holds the posts, the loading, error and hasMore flags,
 * and fetches pages of MAG_PAGE_SIZE. MagBlogCategoriesState supplies the category filter's
 * options and is disposed when the screen leaves composition. Filter choices flow from FilterModal
 * through handleApplyFilters into launchFetch, which waits out any running fetch before loading
 * page 1 again. A route can pre-filter by member, and likes changed on the detail screen arrive
 * through MagBlogEventBus and patch the matching card.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.zIndex
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.hooks.useToast
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.mag.MagBlogCategoriesState
import ir.cyritro.app.screens.mag.MagBlogEventBus
import ir.cyritro.app.screens.mag.MagBlogPostsState
import ir.cyritro.app.screens.mag.magFilterValueActive
import ir.cyritro.app.ui.FilterModal
import ir.cyritro.app.ui.FilterOptions
import ir.cyritro.app.ui.FilterSection
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.PickerOption
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * Wraps the empty state for use as a lazy list item.
 */
@Composable
private fun magEmptyStateItem(scope: LazyItemScope) {
    MagEmptyState()
}

/**
 * Footer row for a page load: a 20 dp spinner in the primary colour and a loading label 10 dp away
 * from it.
 */
@Composable
private fun loadingItem(scope: LazyItemScope) {
    Row(modifier = Modifier.padding(20.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = MagPrimary,
            strokeWidth = 2.dp
        )
        AppText(
            text = "در حال بارگذاری...",
            color = Color(0xFF666666),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            fontSize = 14.sp,
            modifier = Modifier.absolutePadding(left = 10.dp)
        )
    }
}

/**
 * Retry row content: a refresh icon and a white label; the RowScope parameter only places it
 * inside a row.
 */
@Composable
private fun magRefreshContent(scope: RowScope) {
    MaterialIcons(name = "refresh", size = 20f, tint = Color.White)
    AppText(text = "تلاش مجدد", color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, fontSize = 16.sp, modifier = Modifier.absolutePadding(right = 8.dp))
}

/**
 * Page size for every page-1 fetch on this screen and the number of skeleton rows.
 */
private const val MAG_PAGE_SIZE = 20
internal val MagPrimary = Color(0xFF667EEA)
internal val MagTertiary = Color(0xFF4ECDC4)

@Composable
fun MagScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val scope = rememberCoroutineScope()
    val toast = useToast()
    // Both state objects are remembered, so they live as long as the screen stays in composition;
    // the effect below disposes categoriesState.
    val postsState = remember { MagBlogPostsState() }
    val categoriesState = remember { MagBlogCategoriesState() }
    // The first element of windowSize is the width, used for the card width.
    val screenWidth = windowSize().first
    val safeTop = statusBarHeight()
    // filteredMemberId is read raw, so it may be a number or a string; together with filterType
    // "member" it pre-filters the feed.
    val filteredMemberId = route.params["filteredMemberId"]
    val filteredMemberName = route.str("filteredMemberName")
    val filterType = route.str("filterType")
    var refreshing by remember { mutableStateOf(false) }
    // Filters last applied through the modal or the route; the focus effect and pull-to-refresh
    // reuse them.
    var appliedFilters by remember { mutableStateOf<Map<String, Any?>>(emptyMap()) }
    // Drives the filter button's fill, its dot and the clear button.
    var hasActiveFilters by remember { mutableStateOf(false) }
    var showFilters by remember { mutableStateOf(false) }
    // Back goes to the home tab of MainTabs by navigating there, not by popping this screen.
    val onBack = { navigation.navigate("MainTabs", mapOf("screen" to "خانه")) }

    // Keyed on the remembered instance, so dispose runs once, when the screen leaves composition.
    DisposableEffect(categoriesState) {
        onDispose { categoriesState.dispose() }
    }

    // Runs on every focus. Page 1 is fetched again, with the route's member filter when that
    // applies and with the filters already applied otherwise, and the categories are fetched each
    // time.
    useFocusEffect {
        if (filteredMemberId.jsTruthy() && filterType == "member") {
            val memberFilters = mapOf("filterMemberId" to filteredMemberId)
            // The member filter replaces any earlier filters; it is not merged with them.
            appliedFilters = memberFilters
            hasActiveFilters = true
            postsState.fetchBlogPosts(page = 1, limit = MAG_PAGE_SIZE, filters = memberFilters)
        } else {
            postsState.fetchBlogPosts(page = 1, limit = MAG_PAGE_SIZE, filters = appliedFilters)
        }
        categoriesState.fetchCategories()
    }

    // Keyed on the bus's last id and count, so a new like event reruns it; both an id and a count
    // must be present before a card is patched.
    LaunchedEffect(MagBlogEventBus.lastLikedBlogPostId, MagBlogEventBus.lastLikeCount) {
        val id = MagBlogEventBus.lastLikedBlogPostId
        val count = MagBlogEventBus.lastLikeCount
        if (id != null && count != null) {
            postsState.updateBlogPostLike(id, MagBlogEventBus.lastLikedState, count)
        }
    }

    LaunchedEffect(filteredMemberId) {
        if (filteredMemberId.jsTruthy() && filterType == "member") {
            appliedFilters = mapOf("filterMemberId" to filteredMemberId)
            hasActiveFilters = true
            // A null member name puts the literal text undefined into the toast.
            toast.showToast("نمایش مقالات ${filteredMemberName ?: "undefined"}", "info")
        }
    }

    // Fires each time the posts error changes to non-null; the categories error has its own toast
    // below.
    LaunchedEffect(postsState.error) {
        if (postsState.error != null) toast.showToast("خطا در دریافت اطلاعات مقالات. لطفاً دوباره تلاش کنید.", "error")
    }
    LaunchedEffect(categoriesState.error) {
        if (categoriesState.error != null) toast.showToast("خطا در دریافت دسته\u200Cبندی\u200Cها. لطفاً دوباره تلاش کنید.", "error")
    }

    // Opens the detail screen with the post title and a blogId that is the int_ reading of
    // BlogPostId when there is one, else its string.
    val handleBlogPress: (JsonObject) -> Unit = { blog ->
        navigation.navigate(
            "MagDetailes",
            mapOf(
                "title" to blog.str("Title"),
                "blogId" to (blog.int_("BlogPostId") ?: blog.str("BlogPostId")),
            ),
        )
    }

    // Applies the modal's filters. They replace the old ones, the active flag is true when any
    // value passes magFilterValueActive, a toast confirms only active filters, and page 1 is
    // always refetched.
    val handleApplyFilters: (Map<String, Any?>) -> Unit = { filters ->
        appliedFilters = filters
        val active = filters.keys.any { magFilterValueActive(filters[it]) }
        hasActiveFilters = active
        if (active) {
            toast.showToast("فیلترها اعمال شد", "success")
        }
        scope.launchFetch(postsState, filters)
    }

    // Rebuilt only when the categories list changes. The all choice comes first, then one option
    // per category, with Name as the label and the category id as a string value, empty when
    // missing.
    val filterOptions = remember(categoriesState.categories) {
        FilterOptions(
            title = "فیلتر مقالات",
            icon = "article",
            sections = listOf(
                FilterSection(
                    key = "categoryId",
                    title = "دسته\u200Cبندی",
                    type = "selection",
                    icon = "category",
                    options = listOf(PickerOption(label = "همه", value = "all")) +
                        categoriesState.categories.map { category ->
                            PickerOption(
                                label = category.str("Name").orEmpty(),
                                value = category["BlogPostCategoryId"]?.jsToString().orEmpty(),
                            )
                        },
                ),
            ),
        )
    }

    // Placeholder rows shown while the first page is loading.
    val skeletonRows = remember { List(MAG_PAGE_SIZE) { index -> MagFeedRow("skeleton-$index", null) } }
    // Skeleton rows fill the list only during a load with no posts yet; once any post is present,
    // a further page load keeps the real rows and adds the footer.
    val displayData = if (postsState.loading && postsState.data.isEmpty()) {
        skeletonRows
    } else {
        postsState.data.mapIndexed { index, blog ->
            val blogId = blog.str("BlogPostId")
            // Keys join the id with the index, so two posts with the same id still get distinct
            // keys: id 55 at index 3 gives "55-3", and a post with no id at index 3 gives
            // "blog-3".
            val key = if (blogId.isNullOrEmpty()) "blog-$index" else "$blogId-$index"
            MagFeedRow(key = key, post = blog)
        }
    }
    val listState = rememberLazyListState()
    // True once the remaining items fit within 30% of the currently visible item count.
    val nearBottom by remember {
        derivedStateOf {
            val layout = listState.layoutInfo
            val total = layout.totalItemsCount
            val lastVisible = layout.visibleItemsInfo.lastOrNull()
            // Near bottom when the items after the last visible one number at most 30% of the
            // visible count. With 40 items and 10 visible, a last visible index of 37 leaves 2, at
            // most 3, so true; index 35 leaves 4, so false. An empty list is never near bottom.
            total != 0 && lastVisible != null &&
                total - 1 - lastVisible.index <= layout.visibleItemsInfo.size.coerceAtLeast(1) * 0.3f
        }
    }

    // Reruns when loading changes, the row count changes or nearBottom flips. A page that arrives
    // while the user is still near the bottom can therefore lead straight to the next one;
    // handleLoadMore guards against overlap and against the end of the feed.
    LaunchedEffect(postsState.loading, displayData.size, nearBottom) {
        if (nearBottom) handleLoadMore(postsState, scope)
    }

    // Cards leave 20 dp on each side of the screen width.
    val cardWidth = screenWidth - 40.dp
    val cardShape = RoundedCornerShape(20.dp)
    val backIconShape = CircleShape

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        MainBackground()

        // Positional arguments: visibility, close, apply, the blog type key, the current filters
        // and the options.
        FilterModal(showFilters, { showFilters = false }, handleApplyFilters, "blog", appliedFilters, filterOptions)

        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = safeTop + 35.dp, bottom = 20.dp)
                    .absolutePadding(left = 20.dp, right = 20.dp),
            ) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    AppText(
                        magHeaderTitle(filteredMemberId, filteredMemberName),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 56.dp),
                        textAlign = TextAlign.Center,
                        fontSize = 22.sp,
                        color = Color(0xFF2C3E50),
                        fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // The filter button sits at the absolute left of the header. With filters active
                // it fills with the primary colour and shows a small dot at its top-right.
                Box(
                    modifier = Modifier
                        .align(AbsoluteAlignment.CenterLeft)
                        .size(50.dp)
                        .touchableOpacity(onPress = { showFilters = true }),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .rnShadow(5.dp, CircleShape)
                            .background(if (hasActiveFilters) MagPrimary else Color(0xE6FFFFFF), CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        MaterialIcons("filter-list", size = 24.dp, color = if (hasActiveFilters) Color.White else Color(0xFF6366F1))
                    }
                    if (hasActiveFilters) {
                        Box(
                            modifier = Modifier
                                .align(AbsoluteAlignment.TopRight)
                                .absoluteOffset(x = (-8).dp, y = 8.dp)
                                .size(12.dp)
                                .background(Color(0xFFFF6B6B), CircleShape)
                                .border(2.dp, Color.White, CircleShape),
                        )
                    }
                }

                // The clear button shows only with active filters, 52 dp in from the header's
                // right edge, next to the back button.
                if (hasActiveFilters) {
                    Box(
                        modifier = Modifier
                            .align(AbsoluteAlignment.CenterRight)
                            .absoluteOffset(x = (-52).dp)
                            .size(40.dp)
                            .rnShadow(5.dp, CircleShape)
                            .background(Color(0xE6FFFFFF), CircleShape)
                            .touchableOpacity(onPress = {
                                magClearFilters(scope, toast, postsState, { appliedFilters = it }, { hasActiveFilters = it })
                            }),
                        contentAlignment = Alignment.Center,
                    ) {
                        MaterialIcons(name = "clear", size = 20.dp, color = Color(0xFFFF6B6B))
                    }
                }
            }

            Box(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(bottom = 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                // A posts error replaces the whole list area, pull-to-refresh included, with the
                // error state.
                when {

                    postsState.error != null -> MagErrorState(onRetry = {
                        scope.launch {
                            // Retry refetches page 1 with the current filters, without
                            // launchFetch's wait.
                            postsState.fetchBlogPosts(page = 1, limit = MAG_PAGE_SIZE, filters = appliedFilters)
                        }
                    })

                    else -> {
                        val pullToRefreshState = rememberPullToRefreshState()
                        PullToRefreshBox(
                            isRefreshing = refreshing,
                            onRefresh = { onRefresh(scope, postsState, { refreshing = it }, { appliedFilters }) },
                            modifier = Modifier.fillMaxSize(),
                            state = pullToRefreshState,
                            indicator = {
                                PullToRefreshDefaults.Indicator(
                                    state = pullToRefreshState,
                                    isRefreshing = refreshing,
                                    modifier = Modifier.align(Alignment.TopCenter),
                                    containerColor = Color.White,
                                    color = MagPrimary,
                                )
                            },
                        ) {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listState,
                                contentPadding = PaddingValues(top = 10.dp, bottom = 20.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // The empty item shows whenever no load is running and there are
                                // no rows; during the first load the skeletons fill the list.
                                if (!postsState.loading && displayData.isEmpty()) {
                                    item(key = "empty") { MagEmptyState() }
                                }
                                items(displayData, key = { it.key }) { item ->
                                    MagFeedRowItem(item, cardWidth, cardShape, handleBlogPress)
                                }
                                // The footer shows for every load, the first one included, under
                                // the skeletons.
                                if (postsState.loading) {
                                    item(key = "footer") { MagFooter() }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Round back button at the absolute top-right, raised above the header by zIndex.
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .absoluteOffset(x = (-20).dp, y = safeTop + 33.dp)
                .zIndex(1000f)
                .size(44.dp)
                .rnShadow(5.dp, backIconShape)
                .background(Color(0xE6FFFFFF), backIconShape)
                .touchableOpacity(onPress = onBack),
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons("arrow-forward", size = 24.dp, color = Color(0xFF6366F1))
        }

        // Hiding only clears the visible flag.
        Toast(
            visible = toast.toastVisible,
            message = toast.toastMessage,
            type = toast.toastType,
            onHide = { toast.toastVisible = false },
        )
    }
}

/**
 * The shorter title is used when a member filter id and a member name are both present.
 */
private fun magHeaderTitle(filteredMemberId: Any?, filteredMemberName: String?): String =
    if (filteredMemberId.jsTruthy() && !filteredMemberName.isNullOrEmpty()) "مقالات" else "وبلاگ و مقالات مد"

/**
 * Full-area error with a retry pill; onRetry is the screen's page-1 refetch.
 */
@Composable
private fun MagErrorState(onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 60.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaterialIcons("error", size = 80.dp, color = Color(0xFF9E9E9E))
        AppText("خطا در دریافت اطلاعات", modifier = Modifier.padding(top = 20.dp), textAlign = TextAlign.Center, fontSize = 20.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold)
        AppText("لطفاً اتصال اینترنت خود را بررسی کنید", modifier = Modifier.padding(top = 12.dp), textAlign = TextAlign.Center, fontSize = 16.sp, color = Color(0xFF9E9E9E), fontFamily = RNFonts.Yekan_Bakh_Regular, lineHeight = 24.sp)
        val buttonShape = RoundedCornerShape(25.dp)
        RowReverse(
            modifier = Modifier
                .padding(top = 24.dp)
                .rnShadow(8.dp, buttonShape, MagPrimary)
                .clip(buttonShape)
                .background(MagPrimary)
                .touchableOpacity(onPress = onRetry)
                .padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText("تلاش مجدد", fontSize = 16.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold)
        }
    }
}

/**
 * Empty state, shown as the list's only item.
 */
@Composable
private fun MagEmptyState() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp, vertical = 60.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaterialIcons("article", size = 48.dp, color = Color(0xFF9E9E9E))
        AppText("هیچ مقاله\u200Cای موجود نیست", modifier = Modifier.padding(top = 20.dp), textAlign = TextAlign.Center, fontSize = 20.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold)
        AppText("در حال حاضر مقاله\u200Cای برای نمایش وجود ندارد", modifier = Modifier.padding(top = 12.dp), textAlign = TextAlign.Center, fontSize = 16.sp, color = Color(0xFF9E9E9E), fontFamily = RNFonts.Yekan_Bakh_Regular, lineHeight = 24.sp)
    }
}

/**
 * Sets refreshing around an awaited page-1 fetch, so the indicator stops after the fetch returns.
 */
private fun onRefresh(scope: CoroutineScope, state: MagBlogPostsState, setRefreshing: (Boolean) -> Unit, getFilters: () -> Map<String, Any?>) {
    scope.launch {
        setRefreshing(true)
        state.fetchBlogPosts(page = 1, limit = MAG_PAGE_SIZE, filters = getFilters())
        setRefreshing(false)
    }
}

/**
 * Loads the next page only when no fetch is running and the state reports more pages.
 */
private fun handleLoadMore(state: MagBlogPostsState, scope: CoroutineScope) {
    if (!state.loading && state.hasMore) {
        scope.launch { state.loadMore() }
    }
}

/**
 * The wait re-checks loading after each wake-up before it fetches, so a fetch that started in
 * between is waited out as well.
 */
private fun CoroutineScope.launchFetch(state: MagBlogPostsState, filters: Map<String, Any?> = emptyMap()) {
    // Always page 1; with no filters it is the clear-filters reset. It waits for a running fetch,
    // which would otherwise drop this one.
    launch { while (state.loading) snapshotFlow { state.loading }.first { !it }; state.fetchBlogPosts(page = 1, limit = MAG_PAGE_SIZE, filters = filters) }
}

/**
 * Clears filters in this order: the applied map and the active flag reset at once, the page-1
 * fetch is queued behind any running one, and the toast shows immediately.
 */
private fun magClearFilters(scope: CoroutineScope, toast: ToastState, state: MagBlogPostsState, setFilters: (Map<String, Any?>) -> Unit, setActive: (Boolean) -> Unit) {
    setFilters(emptyMap())
    setActive(false)
    scope.launchFetch(state)
    toast.showToast("فیلترها پاک شد", "info")
}

// One feed row inside the list's item: the card for a loaded post, the skeleton otherwise.
@Composable
private fun LazyItemScope.MagFeedRowItem(
    item: MagFeedRow,
    cardWidth: Dp,
    cardShape: RoundedCornerShape,
    handleBlogPress: (JsonObject) -> Unit,
) {
    // Wraps the row in a one-item list and calls the content that MagFeedItemContent returns with
    // this item scope and index 0; the width goes in as a plain dp value.
    MagFeedItemContent(listOf(item), cardWidth.value, cardShape, handleBlogPress)(this, 0)
}

// The spinner row under the list while a further page loads.
@Composable
private fun LazyItemScope.MagFooter() {
    // The footer reuses loadingItem.
    loadingItem(this)
}

// The feed list's item key.
internal fun magScreenFeedRow(row: MagFeedRow): Any = row.key

// The categories effect: releases categoriesState when the screen leaves composition.
internal fun magScreenCategoriesEffect(state: MagBlogCategoriesState, scope: DisposableEffectScope): DisposableEffectResult =
    MagCategoriesDisposable(state)

// The clear-filters button: the applied filters and the active flag are reset, then page 1 is
// refetched.
@Suppress("UNCHECKED_CAST")
internal fun magScreenPostsAction(
    scope: CoroutineScope,
    toast: ToastState,
    appliedFilters: MutableState<*>,
    hasActiveFilters: MutableState<*>,
    state: MagBlogPostsState,
) {
    // Casts the untyped states before writing to them; they must hold a filters map and a Boolean.
    magClearFilters(
        scope, toast, state,
        { (appliedFilters as MutableState<Map<String, Any?>>).value = it },
        { (hasActiveFilters as MutableState<Boolean>).value = it },
    )
}

// The applied filters as they stand when the start fetch runs.
@Suppress("UNCHECKED_CAST")
internal fun magScreenLambda6(appliedFilters: MutableState<Any?>): Map<String, Any?> =
    appliedFilters.value as Map<String, Any?>
