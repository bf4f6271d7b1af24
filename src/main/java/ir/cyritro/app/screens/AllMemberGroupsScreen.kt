/*
 * Shows the member groups as a three-column grid that pages through the MemberGroup/GetAll
 * endpoint, with pull-to-refresh, endless scroll, a skeleton on the first load and an error view
 * with a retry button. Every load goes through the local fetchGroups, which skips a call while
 * another is pending and writes the shared states groups, page, hasMore, loading and error. The
 * first page is fetched once when the screen is composed. After that, a state derived from the
 * list layout asks for the next page, while refresh and retry reload page 1 and replace the list.
 * Tapping a tile opens AllMembers filtered by that group's id and name.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.getDouble
import ir.cyritro.app.network.getList
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.membergroup.MemberGroupSkeleton
import ir.cyritro.app.screens.membergroup.MemberGroupTile
import ir.cyritro.app.screens.membergroup.groupIdOf
import ir.cyritro.app.screens.membergroup.groupPrimary
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.invokeComposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Number of items asked for per request. Only a page whose filtered result has exactly this many
 * elements lets paging continue.
 */
private const val GROUP_PAGE_SIZE = 20

@Composable
fun AllMemberGroupsScreen() {
    val nav = useNavigation()
    val scope = rememberCoroutineScope()

    // Group elements from every loaded page. A page-1 load replaces it, and each later page is
    // appended to it.
    val groups = remember { mutableStateOf(listOf<JsonElement>()) }
    // Last page number that loaded without error. The next scroll-triggered fetch requests this
    // plus one.
    val page = remember { mutableStateOf(1) }
    val hasMore = remember { mutableStateOf(true) }
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val refreshing = remember { mutableStateOf(false) }
    val toast = remember { mutableStateOf(ToastData()) }

    val listState = rememberLazyListState()
    val pullState = rememberPullToRefreshState()

    val headerTop = statusBarHeight()

    // Kept separate from loading so that fetchGroups returns at once while a request is pending.
    // Both flags are reset in finally, whatever the outcome.
    val inFlight = remember { mutableStateOf(false) }

    fun showToast(message: String, type: String = "info") {
        toast.value = ToastData(visible = true, message = message, type = type)
    }

    // Requests one page and keeps only elements whose Active is true and whose MemberCount reads
    // as a number of zero or more. A missing count becomes -1.0 and is dropped. With append, the
    // filtered page goes after the current groups; without it, the page replaces them.
    suspend fun fetchGroups(pageNum: Int, append: Boolean) {
        // A call made while another is pending is ignored, not queued.
        if (inFlight.value) return
        inFlight.value = true
        loading.value = true
        // Clearing the error first takes the error view away during the request, so a retry on an
        // empty list shows the skeleton.
        error.value = null
        try {
            val response = Api.get(
                "MemberGroup/GetAll",
                mapOf("currentPage" to pageNum, "pageSize" to GROUP_PAGE_SIZE)
            )
            // A non-OK response is turned into an exception so that it follows the same error path
            // as a network failure.
            if (!response.ok) throw ApiNetworkException("HTTP error! status: ${response.status}")
            val raw = response.json.get("Data").getList()
            val data = raw.filter { e ->
                val count = e.get("MemberCount").getDouble() ?: -1.0
                e.get("Active").getBool() && count >= 0
            }
            groups.value = if (append) groups.value + data else data
            // The page number only moves forward on success, so after a failed next-page load the
            // same number is requested again.
            page.value = pageNum
            // For example, 20 elements surviving the filter keep paging on, while 13 set this to
            // false and stop endless scroll.
            hasMore.value = data.size == GROUP_PAGE_SIZE && data.isNotEmpty()
        } catch (e: CancellationException) {
            // Rethrown so structured concurrency keeps working.
            throw e
        } catch (e: Exception) {
            // The fallback text is used when the exception carries no message.
            error.value = e.message ?: "خطای نامشخص"
            // A failed append keeps the groups already loaded, while a failed first-page load
            // empties the list.
            if (!append) groups.value = emptyList()
        } finally {
            inFlight.value = false
            loading.value = false
        }
    }

    // Keyed on Unit, so it runs only once, when the screen enters composition.
    LaunchedEffect(Unit) { fetchGroups(1, append = false) }

    // Restarts whenever the error value changes, and shows the toast only for non-null values.
    LaunchedEffect(error.value) {
        if (error.value != null) {
            showToast("خطا در دریافت اطلاعات گروه‌ها. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    // Endless scroll: load the next page when the end of the list is near.
    val shouldFetchMore by remember {
        // True when the last visible index lies within 40% of the visible item count from the end.
        // For example, 30 items with 10 visible give 30 - 1 - 4 = 25, so it turns true once index
        // 25 is visible. The indexes count LazyColumn items, which are rows of three plus the
        // empty and footer items, not single groups. An empty list never triggers it.
        derivedStateOf {
            val info = listState.layoutInfo
            val total = info.totalItemsCount
            val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            total != 0 && lastVisible >= total - 1 - (info.visibleItemsInfo.size.coerceAtLeast(1) * 0.4f)
        }
    }
    // These keys re-run the check when the flag flips, a load ends, paging stops or the list
    // grows. A page that arrives while the end is still visible can therefore trigger the next
    // one.
    LaunchedEffect(shouldFetchMore, loading.value, hasMore.value, groups.value.size) {
        // The non-empty check keeps this from asking for page 2 before page 1 has delivered
        // anything.
        if (shouldFetchMore && !inFlight.value && !loading.value && hasMore.value && groups.value.isNotEmpty()) {
            // The fetch is launched in the remembered scope rather than this effect's own. A key
            // change during the request, such as loading turning true, restarts the effect, but
            // that restart does not cancel the fetch.
            scope.launch { fetchGroups(page.value + 1, append = true) }
        }
    }

    // The skeleton replaces the grid only while a load runs on an empty list with no error set.
    val showSkeleton = loading.value && groups.value.isEmpty() && error.value == null
    // Nine null entries fill three rows, and each null is drawn as a MemberGroupSkeleton.
    val renderedGroups: List<JsonElement?> = if (showSkeleton) List(9) { null } else groups.value
    val numColumns = 3
    // Splits the entries into rows of three. For example, 7 groups give rows of 3, 3 and 1.
    val rows = renderedGroups.chunked(numColumns)

    val shape = RoundedCornerShape(22.dp)

    Box(Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        MainBackground()

        Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Centered title.
            Box(
                Modifier.fillMaxWidth()
                    .padding(top = headerTop + 35.dp)
                    .absolutePadding(left = 20.dp, right = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // The box's 20dp padding plus these 56dp keep the text 76dp from each side. That
                // is beyond the back button, which sits 20dp from the edge and is 44dp wide.
                AppText(
                    text = "گروه‌های اصلی",
                    modifier = Modifier.fillMaxWidth().absolutePadding(left = 56.dp, right = 56.dp),
                    fontSize = 22.sp,
                    color = Color(0xFF2C3E50),
                    fontFamily = RNFonts.yekan_Bakh_ExtraBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Spacer(Modifier.height(40.dp))

            // List area with pull-to-refresh.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // The error view wins over the list. After a failed next-page load, the groups
                // already loaded stay hidden until a retry succeeds.
                when {
                    error.value != null -> {
                        // The retry action reloads page 1 and replaces the list.
                        GroupMessage(
                            icon = "error",
                            title = "خطا در دریافت اطلاعات",
                            subtitle = "لطفاً اتصال اینترنت خود را بررسی کنید",
                            modifier = Modifier.fillMaxSize(),
                            actionText = "تلاش مجدد",
                            onAction = { scope.launch { fetchGroups(1, append = false) } }
                        )
                    }
                    else -> {
                        PullToRefreshBox(
                            isRefreshing = refreshing.value,
                            onRefresh = {
                                scope.launch {
                                    // This flag drives the indicator. It is cleared once
                                    // fetchGroups returns, even when that call was skipped because
                                    // another request was pending.
                                    refreshing.value = true
                                    fetchGroups(1, append = false)
                                    refreshing.value = false
                                }
                            },
                            modifier = Modifier.fillMaxSize(),
                            state = pullState,
                            indicator = {
                                PullToRefreshDefaults.Indicator(
                                    state = pullState,
                                    isRefreshing = refreshing.value,
                                    modifier = Modifier.align(Alignment.TopCenter),
                                    containerColor = Color.White,
                                    color = groupPrimary
                                )
                            }
                        ) {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listState,
                                contentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 20.dp)
                            ) {
                                // The empty placeholder appears only when a finished load left no
                                // groups. The error branch has already ruled out a failure here.
                                if (!showSkeleton && groups.value.isEmpty() && !loading.value) {
                                    item(key = "empty") { EmptyGroupsPlaceholder() }
                                }
                                // Row keys are based on the row index. They stay stable while
                                // pages are appended, because new rows only ever come after the
                                // existing ones.
                                items(rows.size, key = { idx -> "row-$idx" }) { idx ->
                                    val row = rows[idx]
                                    RowReverse(
                                        Modifier.fillMaxWidth().padding(bottom = 12.dp),
                                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        row.forEach { item ->
                                            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                                                if (item == null) {
                                                    MemberGroupSkeleton()
                                                } else {
                                                    // The tap passes the id from groupIdOf and the
                                                    // group's GroupName to AllMembers as filter
                                                    // arguments.
                                                    MemberGroupTile(
                                                        element = item,
                                                        onClick = { group ->
                                                            val gid = groupIdOf(group)
                                                            val gname = group.str("GroupName")
                                                            nav.navigate(
                                                                "AllMembers",
                                                                mapOf("filterGroupId" to gid, "filterGroupName" to gname)
                                                            )
                                                        }
                                                    )
                                                }
                                            }
                                        }
                                        // Pad short rows so columns align.
                                        repeat(numColumns - row.size) { Spacer(Modifier.weight(1f)) }
                                    }
                                }
                                // The footer shows only while a later page loads. A load on an
                                // empty list shows the skeleton instead.
                                if (loading.value && groups.value.isNotEmpty()) {
                                    item(key = "footer") { FooterPlaceholder() }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Back button pinned to top-right.
        Box(
            Modifier.align(AbsoluteAlignment.TopRight)
                .zIndex(1000f)
                .absoluteOffset(x = (-20).dp, y = headerTop + 33.dp)
                .size(44.dp)
                .touchableOpacity(onClick = { nav.goBack() })
                .rnShadow(elevation = 2f, shape = shape)
                .background(Color.White.copy(alpha = 0.9f), shape),
            contentAlignment = Alignment.Center
        ) {
            MaterialIcons("arrow-forward", size = 24f, color = Color(0xFF6366F1))
        }

        // onHide only clears the visible flag and keeps the message and type.
        Toast(
            visible = toast.value.visible,
            message = toast.value.message,
            type = toast.value.type,
            onHide = { toast.value = toast.value.copy(visible = false) }
        )
    }
}

@Composable
private fun EmptyGroupsPlaceholder() {
}

@Composable
private fun FooterPlaceholder() {
}

/**
 * Draws a centered icon, title and subtitle. When actionText is given, it adds a pill button that
 * calls onAction; when actionText is null, no button is drawn.
 */
@Composable
internal fun GroupMessage(
    icon: String,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    actionText: String? = null,
    onAction: () -> Unit = {}
) {
    Column(
        modifier.absolutePadding(left = 40.dp, top = 60.dp, right = 40.dp, bottom = 60.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MaterialIcons(icon, size = 80f, color = Color(0xFF9E9E9E))
        AppText(
            title,
            modifier = Modifier.padding(top = 20.dp),
            fontSize = 20.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.yekan_Bakh_Bold,
            textAlign = TextAlign.Center
        )
        AppText(
            subtitle,
            modifier = Modifier.padding(top = 12.dp),
            fontSize = 16.sp,
            color = Color(0xFF9E9E9E),
            fontFamily = RNFonts.yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )
        if (actionText != null) {
            RowReverse(
                Modifier.padding(top = 24.dp)
                    .rnShadow(3f, RoundedCornerShape(25.dp), groupPrimary)
                    .clip(RoundedCornerShape(25.dp))
                    .background(groupPrimary)
                    .touchableOpacity(onClick = onAction)
                    .absolutePadding(left = 20.dp, top = 12.dp, right = 20.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                MaterialIcons("refresh", size = 20f, color = CyritroColors.White)
                AppText(
                    actionText,
                    modifier = Modifier.absolutePadding(right = 8.dp),
                    fontSize = 16.sp,
                    color = CyritroColors.White,
                    fontFamily = RNFonts.yekan_Bakh_Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// Restarts GroupMessage with the arguments of its last call, defaults already in them.
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun allMemberGroupsCardRecompose(icon: String, title: String, subtitle: String, modifier: Modifier, actionText: String?, onAction: Function0<*>, changed: Int, default: Int, composer: Composer, force: Int) =
    invokeComposable(composer) { GroupMessage(icon, title, subtitle, modifier, actionText, onAction as () -> Unit) }
