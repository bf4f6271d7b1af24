/*
 * Shows a paged two-column grid of portfolio items held in a PortfolioFeed, with a header of
 * filter and clear buttons, pull-to-refresh, an error view with retry, a filter modal and a toast.
 * Route parameters can seed a member filter on first composition. Filter apply and clear, refresh,
 * retry and scrolling near the end all go through fetchPortfolios, which hands feed.fetch a page
 * number, a page size of 20, a query built from the filters, and the filters themselves. The
 * feed's items, loading, error, page, hasMore and filters then decide what is drawn.
 * appliedFilters is what refresh and retry reuse, while load-more reads feed.filters back from the
 * feed.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.portfolio.PortfolioCard
import ir.cyritro.app.screens.portfolio.PortfolioCircleButton
import ir.cyritro.app.screens.portfolio.PortfolioErrorState
import ir.cyritro.app.screens.portfolio.PortfolioEmptyState
import ir.cyritro.app.screens.portfolio.PortfolioLoadingFooter
import ir.cyritro.app.screens.portfolio.PortfolioFeed
import ir.cyritro.app.screens.portfolio.allPortfolioQuery
import ir.cyritro.app.screens.portfolio.portfolioIndigo
import ir.cyritro.app.screens.portfolio.portfolioItemKey
import ir.cyritro.app.screens.portfolio.portfolioPageBg
import ir.cyritro.app.screens.portfolio.portfolioPressId
import ir.cyritro.app.screens.portfolio.portfolioPrimary
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.FilterModal
import ir.cyritro.app.ui.FilterOptions
import ir.cyritro.app.ui.FilterSection
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.utils.jsTruthy
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AllPortfolioScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val scope = rememberCoroutineScope()

    val feed = remember { PortfolioFeed() }
    val statusBarHeight = statusBarHeight()
    val (windowWidth, _) = windowSize()
    // Two cards share the window width minus 40; a 400dp window gives (400 - 40) / 2 = 180 per
    // card. The result is a plain float that is turned into dp only where it is used.
    val cardWidth = (windowWidth.value - 40.0f) / 2.0f
    // The member id is read raw and only tested with jsTruthy. A missing name becomes the literal
    // text "undefined", which then appears in the toast.
    val filteredMemberId = route.params["filteredMemberId"]
    val filterType = route.str("filterType")
    val filteredMemberName = route.str("filteredMemberName") ?: "undefined"

    var showFilters by remember { mutableStateOf(false) }
    var appliedFilters by remember { mutableStateOf<Map<String, Any?>>(emptyMap()) }
    // Tracked apart from appliedFilters: set true by the member seed, computed on apply, and reset
    // on clear. It drives the button colour, the badge and the clear button.
    var hasActiveFilters by remember { mutableStateOf(false) }
    var toast by remember { mutableStateOf(ToastData()) }
    var refreshing by remember { mutableStateOf(false) }

    val listState = rememberLazyListState()

    // Page size 20 goes both to feed.fetch and into the query. The filters are passed as well, so
    // later pages can reuse them through feed.filters.
    suspend fun fetchPortfolios(page: Int, filters: Map<String, Any?>) {
        feed.fetch(page, 20, allPortfolioQuery(page, 20, filters), filters)
    }

    // A fresh ToastData is built each time, so a new message replaces one that is still showing.
    fun showToast(
        message: String,
        type: String = "info"
    ) {
        toast = ToastData(visible = true, message = message, type = type)
    }

    // Runs on first composition and again whenever the member id or filter type changes. Without a
    // truthy id, or when the type is not "member", page 1 loads unfiltered. Otherwise the filters
    // are seeded, marked active and fetched. The toast comes only after the suspending fetch
    // returns.
    LaunchedEffect(filteredMemberId, filterType) {
        if (!jsTruthy(filteredMemberId) || filterType != "member") {
            fetchPortfolios(1, emptyMap())
            return@LaunchedEffect
        }

        val memberFilters = mapOf("filterMemberId" to filteredMemberId)
        appliedFilters = memberFilters
        hasActiveFilters = true
        fetchPortfolios(1, memberFilters)
        showToast("نمایش نمونه کارهای $filteredMemberName", "info")
    }

    // Keyed on the error value itself, so the toast fires when the error changes to a new non-null
    // value, not again for the same one.
    LaunchedEffect(feed.error) {
        if (feed.error != null) {
            showToast(
                "خطا در دریافت اطلاعات نمونه کارها. لطفاً دوباره تلاش کنید.",
                "error"
            )
        }
    }

    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // frame.
    val nearEnd by remember {
        derivedStateOf { listState.isNearEnd() }
    }

    // Skeletons appear only while the very first load is running with nothing to show.
    val showSkeleton = feed.loading && feed.items.isEmpty()
    val rows = remember(feed.items, showSkeleton) {
        // Twenty nulls chunk into 10 placeholder rows, and PortfolioCard receives null items. With
        // real data, 5 items give rows [a,b], [c,d], [e].
        val data = if (showSkeleton) List(20) { null } else feed.items
        data.chunked(2)
    }

    // The keys re-run the check after a page lands (rows grows) or loading ends while the list is
    // still near the end. The fetch goes into the screen scope, not the effect's own scope, so it
    // is not cancelled when feed.loading turns true and the effect restarts. The !loading and
    // hasMore guard stops duplicate or extra page requests.
    LaunchedEffect(nearEnd, rows.size, feed.loading) {
        val shouldLoadMore = nearEnd
        if (shouldLoadMore) {
            if (!feed.loading && feed.hasMore) {
                scope.launch {
                    fetchPortfolios(feed.page + 1, feed.filters)
                }
            }
        }
    }

    // A falsy id shows an error toast instead of navigating. A missing or empty Title falls back
    // to a default label. Any exception from the id lookup or from navigation becomes an error
    // toast rather than escaping the click handler.
    val onPress: (JsonObject) -> Unit = { item: JsonObject ->
        try {
            val id = portfolioPressId(item)
            if (!jsTruthy(id)) {
                showToast(
                    "خطا: شناسه نمونه کار نامعتبر است",
                    "error"
                )
            } else {
                val itemTitle = item.str("Title")?.takeIf { it.isNotEmpty() } ?: "نمونه کار"
                navigation.navigate(
                    "PortfolioDetail",
                    mapOf("title" to itemTitle, "portfolioId" to id)
                )
            }
        } catch (e: Exception) {
            showToast(
                "خطا در باز کردن نمونه کار",
                "error"
            )
        }
    }

    val handleFilterPress = {
        showFilters = true
    }

    // State resets at once and page 1 is refetched in the background. The toast shows without
    // waiting for that fetch.
    val handleClearFilters = {
        appliedFilters = emptyMap()
        hasActiveFilters = false
        scope.launch {
            fetchPortfolios(1, emptyMap())
        }
        showToast("فیلترها پاک شد", "info")
    }

    val handleApplyFilters: (Map<String, Any?>) -> Unit = { newFilters: Map<String, Any?> ->
        appliedFilters = newFilters
        val hasFilters = newFilters.keys.any { key ->
            val value = newFilters[key]
            // A value counts as an active filter unless it is false, "", "all" or null. {title:
            // ""} is inactive, so there is no success toast, yet it is still stored and fetched.
            // {title: "logo"} is active.
            value != false && value != "" && value != "all" && value != null
        }
        hasActiveFilters = hasFilters
        if (hasFilters) {
            showToast("فیلترها اعمال شد", "success")
        }
        scope.launch {
            fetchPortfolios(1, newFilters)
        }
    }

    // Remembered once. It defines the single text section whose key "title" ends up in the filters
    // map.
    val options = remember {
        FilterOptions(
            title = "فیلتر نمونه کارها",
            icon = "brush",
            sections = listOf(
                FilterSection(
                    key = "title",
                    title = "جستجو بر اساس نام",
                    type = "text",
                    icon = "search",
                    placeholder = "نام نمونه کار را وارد کنید..."
                )
            )
        )
    }

    // The indicator stays on until the page-1 fetch returns. The fetch uses appliedFilters, not
    // feed.filters.
    val handleRefresh: () -> Unit = {
        scope.launch {
            refreshing = true
            fetchPortfolios(1, appliedFilters)
            refreshing = false
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(portfolioPageBg)
    ) {
        MainBackground()

        Column(modifier = Modifier.fillMaxSize()) {
            // The top padding clears the status bar plus 35dp before the header content starts.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarHeight + 35.dp)
                    .absolutePadding(left = 20.dp, right = 20.dp)
                    .padding(bottom = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // 56dp of padding on each side keeps the centred title from running under the
                    // 50dp filter button and the right-hand buttons.
                    AppText(
                        text = "همه نمونه کارها",
                        modifier = Modifier.fillMaxWidth().absolutePadding(left = 56.dp, right = 56.dp),
                        fontSize = 22.sp,
                        color = Color(0xFF2C3E50),
                        fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Absolute alignment keeps the filter button on the physical left whatever the
                    // layout direction.
                    Box(
                        modifier = Modifier.align(AbsoluteAlignment.CenterLeft).size(50.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        PortfolioCircleButton(
                            size = 50.dp,
                            backgroundColor = if (hasActiveFilters) portfolioPrimary else Color.White.copy(alpha = 0.9f),
                            onPress = handleFilterPress,
                            content = {
                                MaterialIcons(
                                    "filter-list",
                                    size = 24.dp,
                                    color = if (hasActiveFilters) Color.White else portfolioIndigo
                                )
                            })
                        if (hasActiveFilters) {
                            // A 12dp red dot with a white ring is placed inside the top-right of
                            // the filter button to mark active filters.
                            Box(
                                modifier = Modifier
                                    .align(AbsoluteAlignment.TopRight)
                                    .absoluteOffset(x = (-8).dp, y = 8.dp)
                                    .size(12.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xFFFF6B6B))
                                    .border(2.dp, Color.White, CircleShape)
                            )
                        }
                    }
                    // The clear button exists only while filters are active. Its content is empty.
                    if (hasActiveFilters) {
                        PortfolioCircleButton(
                            modifier = Modifier.align(AbsoluteAlignment.CenterRight),
                            size = 40.dp,
                            onPress = handleClearFilters,
                            content = { })
                    }
                }
            }

            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                // An error replaces the whole list. Retry refetches page 1 with appliedFilters.
                if (feed.error != null) {
                    PortfolioErrorState {
                        scope.launch {
                            fetchPortfolios(1, appliedFilters)
                        }
                    }
                } else {
                    val pullState = rememberPullToRefreshState()

                    PullToRefreshBox(
                        isRefreshing = refreshing,
                        onRefresh = handleRefresh,
                        modifier = Modifier.fillMaxSize(),
                        state = pullState,
                        indicator = {
                            PullToRefreshDefaults.Indicator(
                                state = pullState,
                                isRefreshing = refreshing,
                                modifier = Modifier.align(Alignment.TopCenter),
                                containerColor = Color.White,
                                color = portfolioPrimary,
                            )
                        }
                    ) {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues.Absolute()
                        ) {
                            // The empty state needs loading finished with no items, so it never
                            // shows alongside skeletons.
                            if (!showSkeleton && feed.items.isEmpty() && !feed.loading) {
                                item {
                                    EmptyPortfoliosContent()
                                }
                            } else {
                                itemsIndexed(
                                    rows,
                                    key = { index, row ->
                                        row.firstOrNull()?.let {
                                            // The row key comes from its first item and that
                                            // item's absolute index (row 3 gives index 6). Rows
                                            // whose first entry is null use "skeleton-row-n"
                                            // instead.
                                            portfolioItemKey(it, index * 2)
                                        } ?: "skeleton-row-$index"
                                    }
                                ) { rowIndex, row ->
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        row.forEachIndexed { rowItemIndex, item ->
                                            val absoluteIndex = rowIndex * 2 + rowItemIndex
                                            Box(modifier = Modifier.width(cardWidth.dp)) {
                                                PortfolioCard(
                                                    item = item,
                                                    width = cardWidth,
                                                    index = absoluteIndex,
                                                    delay = 0.0f,
                                                    onPress = onPress
                                                )
                                            }
                                        }
                                        // An odd final row gets an empty spacer so its lone card
                                        // keeps the same column width.
                                        if (row.size == 1) {
                                            Box(modifier = Modifier.width(cardWidth.dp))
                                        }
                                    }
                                }
                            }

                            // The footer is appended whenever loading is true, including under the
                            // first-page skeletons.
                            if (feed.loading) {
                                item {
                                    LoadingIndicatorContent()
                                }
                            }
                        }
                    }
                }
            }
        }

        // Drawn after the Column with zIndex 1000 so it sits above the header. It is offset by the
        // status bar plus 33dp to line up with the header row.
        PortfolioCircleButton(
            modifier = Modifier
                .zIndex(1000f)
                .align(AbsoluteAlignment.TopRight)
                .absoluteOffset(x = (-20).dp, y = statusBarHeight + 33.dp),
            onPress = { navigation.goBack() },
            content = { })

        // The modal opens on the currently applied filters, and its result goes through
        // handleApplyFilters.
        FilterModal(
            visible = showFilters,
            onClose = { showFilters = false },
            onApply = handleApplyFilters,
            filterType = "portfolio",
            initialFilters = appliedFilters,
            customFilterOptions = options
        )

        // Hiding keeps the message and type and clears only visibility.
        Toast(
            visible = toast.visible,
            message = toast.message,
            type = toast.type,
            onHide = { toast = toast.copy(visible = false) }
        )
    }
}

/**
 * Counts list entries, which here means rows plus any footer or empty item. It is false with no
 * visible entries or no entries at all. Otherwise it is true when the entries after the last
 * visible one number at most 30% of the visible count. With 10 visible and 25 total, last index 22
 * gives 2 ≤ 3, which is true; last index 20 gives 4 > 3, which is false.
 */
private fun LazyListState.isNearEnd(): Boolean {
    val layoutInfo = layoutInfo
    val totalItemsCount = layoutInfo.totalItemsCount
    layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
    return totalItemsCount != 0 && layoutInfo.visibleItemsInfo.lastOrNull()?.let {
        totalItemsCount - 1 - it.index <= layoutInfo.visibleItemsInfo.size.coerceAtLeast(1) * 0.3f
    } == true
}

/**
 * A private wrapper that the list uses for its empty entry.
 */
@Composable
private fun EmptyPortfoliosContent() {
    PortfolioEmptyState()
}

/**
 * A private wrapper that the list appends as its footer while a fetch runs.
 */
@Composable
private fun LoadingIndicatorContent() {
    PortfolioLoadingFooter()
}
