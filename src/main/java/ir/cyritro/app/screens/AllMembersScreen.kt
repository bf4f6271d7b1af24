/*
 * Shows a paged two-column grid of members fetched from Member/GetAll, with pull-to-refresh, a
 * name and group filter, skeleton placeholders on first load, and an empty or error state with
 * retry. Each load goes through fetchMembers into items, which are cut into rows of two, keyed by
 * allMembersItemAt and drawn by AllMembersItem. A remembered MemberRows holds the in-flight flag,
 * the last loaded page and that page's filters. The scroll effect, refresh, filter apply and retry
 * all go through it, so only one fetch runs at a time. The route's filterGroupId seeds the first
 * group filter.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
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
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.ui.invokeComposable
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.member.MemberPersonCard
import ir.cyritro.app.screens.member.MemberPersonSkeleton
import ir.cyritro.app.screens.member.memberPrimary
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.FilterModal
import ir.cyritro.app.ui.FilterOptions
import ir.cyritro.app.ui.FilterSection
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.PickerOption
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Sent as pageSize and used as the full-page test: a response with fewer rows than this ends
 * paging.
 */
private const val MEMBER_PAGE_SIZE = 15
/**
 * Six placeholders chunk into three rows of two cards.
 */
private const val MEMBER_SKELETONS = 6

// A row of member cards, cardWidth each; skeleton rows draw placeholders.
@Composable
internal fun AllMembersItem(rows: List<List<JsonElement>>, cardWidth: androidx.compose.ui.unit.Dp, nav: Navigation, i: Int) {
    val row = rows[i]
    // Placeholder entries are built with ids "skeleton-0", "skeleton-1" and so on, so any such id
    // marks the whole row as skeleton.
    val isSkeleton = row.any { it.str("id")?.startsWith("skeleton") == true }
    RowReverse(Modifier.fillMaxWidth().absolutePadding(left = 8.dp, right = 8.dp).padding(bottom = 20.dp), Arrangement.SpaceBetween) {
        row.forEach { member ->
            Box(Modifier.absolutePadding(left = 8.dp, right = 8.dp).width(cardWidth)) {
                // Tapping a card opens UserProfile with whatever value MemberPersonCard passes to
                // its click callback.
                if (isSkeleton) MemberPersonSkeleton() else MemberPersonCard(member) { nav.navigate("UserProfile", mapOf("userData" to it)) }
            }
        }
        // Keeps a lone card at its column width
        if (row.size == 1) Spacer(Modifier.absolutePadding(left = 8.dp, right = 8.dp).width(cardWidth))
    }
}

/**
 * Takes the card width as a plain Float and turns it into dp, then runs AllMembersItem through
 * invokeComposable with the given composer; scope and changed are not read.
 */
@Suppress("UNUSED_PARAMETER")
internal fun allMembersItemContent(rows: List<List<JsonElement>>, cardWidth: Float, nav: Navigation, scope: LazyItemScope, i: Int, composer: Composer, changed: Int) =
    invokeComposable(composer) { AllMembersItem(rows, cardWidth.dp, nav, i) }

/**
 * Lazy list key for row i: skeleton rows get "row-skeleton-i", and real rows join each MemberId,
 * as a string or an int, else "x". For example, members 12 and 7 give "row-12-7", so a row keeps
 * its key while it holds the same members.
 */
internal fun allMembersItemAt(i: Int, rows: List<List<JsonElement>>): Any { val row = rows[i]; return if (row.firstOrNull()?.str("id")?.startsWith("skeleton") == true) "row-skeleton-$i" else "row-${row.joinToString("-") { it.str("MemberId") ?: it.int("MemberId")?.toString() ?: "x" }}" }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AllMembersScreen() {
    val nav = useNavigation(); val route = useRoute(); val scope = rememberCoroutineScope()
    // Kept across recompositions; its busy, page and filters are read synchronously by the guard
    // and paging code rather than through the state vars below.
    val busyState = remember { MemberRows() }
    var items by remember { mutableStateOf(emptyList<JsonElement>()) }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var hasMore by remember { mutableStateOf(true) }
    // Becomes true once a first-page load ends, whether it succeeds or fails; until then the
    // skeleton shows and paging stays off.
    var initialDone by remember { mutableStateOf(false) }
    // Filters last chosen in the modal or from the route; refresh uses these, while paging and
    // retry use busyState.filters from the last successful load.
    var applied by remember { mutableStateOf<Map<String, Any?>>(emptyMap()) }
    var hasActive by remember { mutableStateOf(false) }
    var filterOpen by remember { mutableStateOf(false) }
    var refreshing by remember { mutableStateOf(false) }
    var toast by remember { mutableStateOf(ToastData()) }
    fun showToast(message: String, type: String = "info") { toast = ToastData(true, message, type) }
    suspend fun fetchMembers(page: Int, append: Boolean, filters: Map<String, Any?>) {
        // A call made while another fetch runs is dropped, not queued, so callers that must not
        // lose a reload wait on loading first.
        if (busyState.busy) return; busyState.busy = true; loading = true; error = null
        // filterName is added only when non-empty, and the group id only when it is non-empty and
        // not "all".
        val params = linkedMapOf<String, Any?>("currentPage" to page, "pageSize" to MEMBER_PAGE_SIZE)
        (filters["filterName"]?.toString() ?: "").takeIf { it.isNotEmpty() }?.let { params["filterName"] = it }
        (filters["filterMemberGroupId"]?.toString() ?: "").takeIf { it.isNotEmpty() && it != "all" }?.let { params["filterMemberGroupId"] = it }
        // On success, page and filters are stored so the next scroll asks for page + 1 with the
        // same filters; 15 rows leave hasMore true, 9 rows set it false. Cancellation is rethrown
        // so it is not shown as an error. A failed first-page load clears the list and sets
        // initialDone so the error state shows, while a failed append keeps the rows already
        // loaded. finally always releases the guard.
        try { val response = Api.get("Member/GetAll", params); if (!response.ok) throw ApiNetworkException("HTTP error! status: ${response.status}"); val data = response.json.get("Data").list; items = if (append) items + data else data; busyState.page = page; busyState.filters = filters; hasMore = data.size >= MEMBER_PAGE_SIZE; if (!append) initialDone = true } catch (e: CancellationException) { throw e } catch (e: Exception) { error = e.message ?: "HTTP error"; if (!append) { items = emptyList(); hasMore = true; initialDone = true } } finally { busyState.busy = false; loading = false }
    }
    val listState = rememberLazyListState()
    val pullRefreshState = rememberPullToRefreshState()
    // Two columns share the width minus 64dp; a 400dp-wide window gives (400 - 64) / 2 = 168dp per
    // card.
    val sb = statusBarHeight(); val ws = windowSize(); val cardWidth = ((ws.first.value - 64f) / 2f).dp
    // Normalises the route's group id: null, 0, "0", "null" and "" all mean no filter. A whole
    // number such as 5.0 becomes "5", and 2.5 stays "2.5".
    val filterGroupId = when (val raw = route.params["filterGroupId"]) { null -> ""; is Number -> if (raw.toDouble() == 0.0) "" else if (raw.toDouble() == raw.toDouble().toLong().toDouble()) raw.toDouble().toLong().toString() else raw.toDouble().toString(); else -> raw.toString().takeIf { it.isNotEmpty() && it != "0" && it != "null" }.orEmpty() }
    var groups by remember { mutableStateOf(emptyList<JsonElement>()) }
    // Loaded once for the filter's group picker; any failure leaves the list empty without an
    // error or toast.
    LaunchedEffect(Unit) { try { val res = Api.get("MemberGroup/GetAll", mapOf("currentPage" to 1, "pageSize" to 100)); if (res.ok) groups = res.json.get("Data").list } catch (_: Exception) {} }
    // Runs on first composition and again whenever the route's group id changes, resetting the
    // applied filters and reloading page 1.
    LaunchedEffect(filterGroupId) { val filters = if (filterGroupId.isNotEmpty()) mapOf<String, Any?>("filterMemberGroupId" to filterGroupId) else emptyMap(); applied = filters; hasActive = filterGroupId.isNotEmpty(); fetchMembers(1, false, filters) }
    // Keyed on error, so a toast is shown each time error changes to a non-null message.
    LaunchedEffect(error) { if (error != null) showToast("خطا در دریافت اطلاعات اعضا. لطفاً دوباره تلاش کنید.", "error") }
    val nearEnd by remember { derivedStateOf { listState.isNearEnd() } }
    // The keys make this re-check when a load ends or the list grows. The fetch is launched in the
    // screen scope because fetchMembers flips loading, which is a key here, and that would cancel
    // a fetch running in this effect's own coroutine.
    LaunchedEffect(nearEnd, loading, hasMore, items.size, initialDone) { if (nearEnd && !busyState.busy && hasMore && initialDone && items.isNotEmpty()) scope.launch { fetchMembers(busyState.page + 1, true, busyState.filters) } }
    // A filter counts as active when any value is other than false, "", "all" or null, so
    // {filterName: "", memberGroupId: "all"} clears it. The reload waits until loading is false so
    // the busy guard cannot drop it. It then resets initialDone so the skeleton shows again.
    fun applyFilters(filters: Map<String, Any?>) { applied = filters; val nextActive = filters.any { (_, value) -> value != false && value != "" && value != "all" && value != null }; hasActive = nextActive; showToast(if (nextActive) "فیلتر اعمال شد" else "فیلتر پاک شد", if (nextActive) "success" else "info"); scope.launch { while (busyState.busy) snapshotFlow { loading }.first { !it }; initialDone = false; fetchMembers(1, false, filters) } }
    // "All groups" comes first, followed by only groups whose Active is true; each value is
    // MemberGroupId as an int string, else as a string.
    val filterOptions = FilterOptions("جستجو و فیلتر اعضا", "people", listOf(FilterSection("memberGroupId", listOf(PickerOption("همه گروه\u200cها", "all")) + groups.filter { it.get("Active").bool }.map { g -> PickerOption((g.str("GroupName") ?: "") + " ", g.int("MemberGroupId")?.toString() ?: g.str("MemberGroupId") ?: "") })))
    // Skeletons appear only before the first load ends; later loads keep the current list on
    // screen.
    val showSkeleton = loading && !initialDone
    // After a failed load that left no items the list is empty, which brings up the error state.
    val skeletonRows = if (showSkeleton) List(MEMBER_SKELETONS) { jsonOf("id" to "skeleton-$it") } else if (error == null || items.isNotEmpty()) items else emptyList()
    // 15 members give 8 rows, the last holding one card.
    val rows = skeletonRows.chunked(2)
    val glass = RoundedCornerShape(22.dp)
    Box(Modifier.fillMaxSize().background(Color(0xFFF8FAFC), RectangleShape)) {
        MainBackground()
        Column(Modifier.fillMaxSize()) {
            Box(Modifier.fillMaxWidth().padding(top = sb + 42.dp).absolutePadding(left = 20.dp, right = 20.dp)) {
                // The 56dp side padding keeps the centred title clear of the 50dp filter button
                // and the back button.
                AppText("اعضای نوارا", Modifier.fillMaxWidth().align(Alignment.Center).absolutePadding(left = 56.dp, right = 56.dp), 22.sp, Color(0xFF2C3E50), RNFonts.Yekan_Bakh_ExtraBold, textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Filled with the primary colour while a filter is active, otherwise a shadowed
                // translucent white circle.
                Box(
                    Modifier.align(AbsoluteAlignment.CenterLeft).size(50.dp).touchableOpacity { filterOpen = true }
                        .then(if (hasActive) Modifier.background(memberPrimary, CircleShape) else Modifier.rnShadow(5.dp, CircleShape).background(Color.White.copy(alpha = 0.9f), CircleShape)),
                    contentAlignment = Alignment.Center
                ) {
                    MaterialIcons("search", 24.dp, if (hasActive) Color.White else Color(0xFF6366F1))
                    // Red dot marking that a filter is active
                    if (hasActive) Box(Modifier.align(AbsoluteAlignment.TopRight).absoluteOffset(x = (-8).dp, y = 8.dp).size(12.dp).clip(CircleShape).background(Color(0xFFFF6B6B), RectangleShape).border(2.dp, Color.White, CircleShape))
                }
            }
            // weight(1f) gives the list all height left below the header.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                PullToRefreshBox(
                    isRefreshing = refreshing,
                    onRefresh = { scope.launch { refreshing = true; hasMore = true; fetchMembers(1, false, applied); refreshing = false } },
                    modifier = Modifier.fillMaxSize(),
                    state = pullRefreshState,
                    indicator = { PullToRefreshDefaults.Indicator(state = pullRefreshState, isRefreshing = refreshing, modifier = Modifier.align(Alignment.TopCenter), containerColor = Color.White, color = memberPrimary) }
                ) {
                    LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 20.dp)) {
                        // Shows the empty or error state only when there are no rows and no
                        // skeleton; retry reuses the filters of the last successful load.
                        if (!showSkeleton && skeletonRows.isEmpty() && (initialDone || !loading)) item("empty") { MemberEmpty(Modifier.fillMaxHeight(), error != null) { scope.launch { fetchMembers(1, false, busyState.filters) } } }
                        items(rows.size, key = { i -> allMembersItemAt(i, rows) }) { i -> AllMembersItem(rows, cardWidth, nav, i) }
                        // Footer item present only while a later page is loading.
                        if (loading && initialDone && hasMore) item("footer") { Spacer(Modifier.fillMaxWidth()) }
                    }
                }
            }
        }
        // Drawn above the list by zIndex and placed from the status bar height so it lines up with
        // the header.
        Box(Modifier.align(AbsoluteAlignment.TopRight).zIndex(1000f).absoluteOffset(x = (-20).dp, y = sb + 33.dp).size(44.dp).touchableOpacity { nav.goBack() }.rnShadow(5.dp, glass).background(Color.White.copy(alpha = 0.9f), glass), contentAlignment = Alignment.Center) {
            MaterialIcons("arrow-forward", 24.dp, Color(0xFF6366F1))
        }
        // The modal opens on the current applied filters and hands its choice back to
        // applyFilters.
        FilterModal(filterOpen, { filterOpen = false }, ::applyFilters, "members", applied, filterOptions)
        // Hiding keeps the message and type, changing only visibility.
        Toast(toast.visible, toast.message, toast.type) { toast = toast.copy(visible = false) }
    }
}

/**
 * The retry button is shown only in the error case.
 */
@Composable
private fun MemberEmpty(modifier: Modifier, error: Boolean, retry: () -> Unit) { Column(modifier.absolutePadding(left = 40.dp, top = 60.dp, right = 40.dp, bottom = 60.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) { MaterialIcons("people", 80.dp, Color(0xFF9E9E9E)); AppText("هیچ عضوی موجود نیست", Modifier.padding(top = 20.dp), 20.sp, Color(0xFF2C3E50), RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center); AppText(if (error) "خطا در بارگذاری اطلاعات." else "در حال حاضر عضوی برای نمایش وجود ندارد", Modifier.padding(top = 12.dp), 16.sp, Color(0xFF9E9E9E), RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, lineHeight = 24.sp); if (error) RowReverse(Modifier.padding(top = 24.dp).rnShadow(8.dp, RoundedCornerShape(25.dp), memberPrimary).clip(RoundedCornerShape(25.dp)).background(memberPrimary, RectangleShape).touchableOpacity { retry() }.absolutePadding(left = 20.dp, top = 12.dp, right = 20.dp, bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) { Text("بارگذاری مجدد") } } }

/**
 * True when the items after the last visible one number at most half the visible count. For
 * example, with 10 items, last visible index 7 and 4 visible, 2 ≤ 2 gives true. An empty layout
 * gives false.
 */
private fun LazyListState.isNearEnd(): Boolean { val info = layoutInfo; val total = info.totalItemsCount; val last = info.visibleItemsInfo.lastOrNull() ?: return false; return total != 0 && total - 1 - last.index <= info.visibleItemsInfo.size.coerceAtLeast(1) * 0.5f }
