/*
 * Shows a paged, filterable two-column grid of products from the Product/GetAll endpoint, with
 * pull-to-refresh, an error view with a retry button, a filter modal and toasts. The screen keeps
 * its data in remembered MutableState holders and passes those holders to top-level suspend
 * helpers, so code outside composition can write the list, total, loading and error values that
 * drive the layout. Writing currentPage or appliedFilters relaunches the fetch effect, and the
 * filter, clear and pagination controls all work by writing one of those two values. fetchProducts
 * bumps a shared generation counter on each call, so a slower, older response cannot overwrite a
 * newer one.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.long
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.products.ProductsCircleButton
import ir.cyritro.app.screens.products.ProductsErrorState
import ir.cyritro.app.screens.products.ProductsPagination
import ir.cyritro.app.screens.products.productsPrimary
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.FilterModal
import ir.cyritro.app.ui.FilterOptions
import ir.cyritro.app.ui.FilterSection
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.PickerOption
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.ceil

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AllProductsScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val scope = rememberCoroutineScope()
    val pullState = rememberPullToRefreshState()

    // Sets the chunk size for both product rows and skeleton rows, so each row holds at most two
    // cards.
    val columns = 2

    // Route params stay untyped here; jsTruthy and jsToString handle whatever value the caller
    // passed, while filterType is read as a string for the equality check below.
    val filteredMemberId = route.params["filteredMemberId"]
    val filteredMemberName = route.params["filteredMemberName"]
    val filterType = route.str("filterType")

    // Each value has both a State holder and a delegated var: composition reads the var, and the
    // holder is passed to the fetch helpers so they can write the same state.
    val productsState = remember { mutableStateOf<List<JsonElement>>(emptyList()) }
    var products by productsState
    val totalState = remember { mutableStateOf(0) }
    var total by totalState
    val productsLoadingState = remember { mutableStateOf(false) }
    var productsLoading by productsLoadingState
    val productsErrorState = remember { mutableStateOf<String?>(null) }
    var productsError by productsErrorState
    // Has no delegate because only fetchProducts reads or changes it; it counts how many fetches
    // have started.
    val requestGenState = remember { mutableStateOf(0) }
    val currentPageState = remember { mutableStateOf(1) }
    var currentPage by currentPageState

    val pageSize = 20
    // Rounds up partial pages, for example 45 items / 20 = 2.25, giving 3 pages; a total of 0 or
    // less gives 0 pages, which hides pagination.
    val totalPages = if (total <= 0) 0 else ceil(total / pageSize.toDouble()).toInt()

    var filterVisible by remember { mutableStateOf(false) }
    val appliedFiltersState = remember { mutableStateOf<Map<String, Any?>>(emptyMap()) }
    var appliedFilters by appliedFiltersState
    var hasActiveFilters by remember { mutableStateOf(false) }
    var categoryOptions by remember { mutableStateOf<List<PickerOption>>(emptyList()) }
    var toast by remember { mutableStateOf(ToastData()) }
    val refreshingState = remember { mutableStateOf(false) }
    var refreshing by refreshingState

    // Keyed on categoryOptions, so the modal's single section is rebuilt once the category request
    // fills the list; before that, the section has no options.
    val filterOptions = remember(categoryOptions) {
        FilterOptions(
            title = "فیلتر محصولات",
            icon = "filter-list",
            sections = listOf(
                FilterSection(
                    key = "categoryId",
                    options = categoryOptions
                )
            )
        )
    }

    fun showToast(message: String, type: String = "info") {
        toast = ToastData(true, message, type)
    }

    // Setting both appliedFilters and currentPage here restarts the product fetch effect once for
    // the new filters, starting from page 1.
    fun handleApplyFilters(filters: Map<String, Any?>) {
        appliedFilters = filters
        currentPage = 1
        val hasActive = filters.keys.any { key ->
            val value = filters[key]
            // A filter counts as active unless its value is false, an empty string, "all" or null;
            // for example {categoryId: "all"} is inactive, while {categoryId: 7} is active.
            value != false && value != "" && value != "all" && value != null
        }
        hasActiveFilters = hasActive
        // Applying only inactive values resets the page and clears the badge without showing a
        // toast.
        if (hasActive) showToast("فیلترها اعمال شد", "success")
    }

    // Replacing appliedFilters with an empty map changes the fetch effect's key, so the list
    // reloads from page 1 with no filter params.
    fun clearAllFilters() {
        appliedFilters = emptyMap()
        hasActiveFilters = false
        currentPage = 1
        showToast("فیلترها پاک شد", "info")
    }

    // Loads categories once per screen entry, up to 100 of them, to fill the filter modal's
    // picker.
    LaunchedEffect(Unit) {
        try {
            val params = mapOf(
                "filterActive" to true,
                "currentPage" to 1,
                "pageSize" to 100
            )
            val response = Api.get("ProductCategory/GetAll", params)
            // The option value is the numeric id when it parses as a long, otherwise its string
            // form; a missing name becomes an empty label.
            categoryOptions = response.json["Data"].list.map { cat ->
                PickerOption(
                    label = cat.str("Name") ?: "",
                    value = cat.long("ProductCategoryId") ?: cat.str("ProductCategoryId")
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so leaving the screen stops the request; any other failure
            // is swallowed, and the picker stays empty.
            throw e
        } catch (_: Exception) {
        }
    }

    // Reruns when the route params change; a member filter from navigation replaces any applied
    // filters, which in turn restarts the product fetch.
    LaunchedEffect(filteredMemberId, filterType, filteredMemberName) {
        if (filteredMemberId.jsTruthy() && filterType == "member") {
            appliedFilters = mapOf("filterMemberId" to filteredMemberId)
            hasActiveFilters = true
            showToast("نمایش محصولات " + filteredMemberName.jsToString(), "info")
        }
    }

    // Compose cancels the previous run when either key changes, so a page change followed quickly
    // by a filter change leaves only the latest fetch running.
    LaunchedEffect(currentPage, appliedFilters) {
        fetchProductsForCurrentPage(currentPageState, appliedFiltersState, requestGenState, productsLoadingState, productsErrorState, productsState, totalState)
    }

    // Fires on each change of the error value; since every fetch first resets it to null, the same
    // message failing twice in a row still shows the toast again.
    LaunchedEffect(productsError) {
        if (productsError != null) {
            showToast("خطا در دریافت اطلاعات محصولات. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    // Half of the width left after 50dp of margins and gaps; a 400dp-wide window gives (400 - 50)
    // / 2 = 175dp per card.
    val cardWidth = (windowSize().first - 50.dp) / 2

    // Placeholders show only on a load with nothing to display; refreshing or paging with products
    // already present keeps the old cards until new data arrives.
    val shouldShowSkeleton = productsLoading && products.isEmpty()
    val skeletonCount = 20
    val rows: List<List<JsonElement?>> = if (shouldShowSkeleton) {
        // Twenty null slots chunked by two give ten placeholder rows.
        List<JsonElement?>(skeletonCount) { null }.chunked(columns)
    } else {
        products.chunked(columns)
    }

    // The member name appears in the title only when both the member id and name are truthy;
    // otherwise the plain title is used.
    val getHeaderTitle = run {
        val memberId = filteredMemberId
        val memberName = filteredMemberName
        if (memberId.jsTruthy() && memberName.jsTruthy()) "محصولات " + memberName.jsToString() else "محصولات"
    }

    val statusBarPadding = statusBarHeight()

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        MainBackground()

        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarPadding + 35.dp)
                    .absolutePadding(left = 20.dp, right = 20.dp)
            ) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    AppText(
                        text = getHeaderTitle,
                        modifier = Modifier.fillMaxWidth().absolutePadding(left = 56.dp, right = 56.dp),
                        fontSize = 22.sp,
                        color = Color(0xFF2C3E50),
                        fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // Absolute alignment keeps this button on the physical left in both text
                // directions; its fill switches to productsPrimary while any filter is active.
                Box(
                    modifier = Modifier
                        .align(AbsoluteAlignment.CenterLeft)
                        .size(50.dp)
                        .rnShadow(5.dp, CircleShape)
                        .clip(CircleShape)
                        .background(if (hasActiveFilters) productsPrimary else Color(1f, 1f, 1f, 0.9f))
                        .touchableOpacity { filterVisible = true },
                    contentAlignment = Alignment.Center
                ) {
                    MaterialIcons(
                        name = "filter-list",
                        size = 24.dp,
                        color = if (hasActiveFilters) Color.White else productsPrimary
                    )
                    // The small red dot marks active filters on top of the icon.
                    if (hasActiveFilters) {
                        Box(
                            modifier = Modifier
                                .align(AbsoluteAlignment.TopRight)
                                .absolutePadding(top = 8.dp, right = 8.dp)
                                .size(12.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFFF6B6B))
                                .border(2.dp, Color.White, CircleShape)
                        )
                    }
                }

                // The clear button exists only while filters are active and sits on the physical
                // right, under the same header row as the back button.
                if (hasActiveFilters) {
                    Box(
                        modifier = Modifier
                            .align(AbsoluteAlignment.CenterRight)
                            .size(40.dp)
                            .rnShadow(5.dp, CircleShape)
                            .clip(CircleShape)
                            .background(Color(1f, 1f, 1f, 0.9f))
                            .touchableOpacity { clearAllFilters() },
                        contentAlignment = Alignment.Center
                    ) {
                        MaterialIcons(
                            name = "clear",
                            size = 20.dp,
                            color = Color(0xFFFF6B6B)
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(40.dp))

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // A non-null error replaces the whole list area, including pull-to-refresh and
                // pagination, until a later fetch resets the error.
                when {
                    productsError != null -> {
                        // Retry runs in the screen's coroutine scope rather than an effect, so it
                        // does not cancel or restart the fetch effect.
                        ProductsErrorState(onRetry = {
                            scope.launch {
                                fetchProductsForCurrentPage(currentPageState, appliedFiltersState, requestGenState, productsLoadingState, productsErrorState, productsState, totalState)
                            }
                        })
                    }

                    else -> {
                        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                            PullToRefreshBox(
                                isRefreshing = refreshing,
                                onRefresh = {
                                    // refreshing is cleared after the fetch returns, including when
                                    // the fetch failed or was superseded, because fetchProducts
                                    // catches every non-cancellation error itself.
                                    scope.launch { refreshProducts(refreshingState, currentPageState, appliedFiltersState, requestGenState, productsLoadingState, productsErrorState, productsState, totalState) }
                                },
                                modifier = Modifier.weight(1f).fillMaxWidth(),
                                state = pullState,
                                indicator = {
                                    PullToRefreshDefaults.Indicator(
                                        state = pullState,
                                        isRefreshing = refreshing,
                                        modifier = Modifier.align(Alignment.TopCenter),
                                        containerColor = Color.White,
                                        color = productsPrimary
                                    )
                                }
                            ) {
                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                    contentPadding = PaddingValues(start = 8.dp, top = 10.dp, end = 8.dp, bottom = 20.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Shows the empty message only after a finished load that
                                    // returned no products; while loading, the skeleton or the
                                    // previous rows stay visible.
                                    if (shouldShowSkeleton == false && products.isEmpty() && !productsLoading) {
                                        item(key = "empty") {
                                            AppText(
                                                text = "هیچ محصولی یافت نشد.",
                                                color = Color(0xFF6A7282),
                                                fontSize = 18.sp,
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(vertical = 80.dp),
                                                textAlign = TextAlign.Center
                                            )
                                        }
                                    } else {
                                        itemsIndexed(
                                            rows,
                                            key = { rowIndex, rowItems ->
                                                if (shouldShowSkeleton) {
                                                    "skeleton-$rowIndex"
                                                } else {
                                                    // A product row's key joins its ProductId values,
                                                    // e.g. ids 12 and 15 give "12-15"; an item without
                                                    // an id uses "product-" plus the row index.
                                                    rowItems.joinToString("-") { item ->
                                                        item?.let { it.str("ProductId") ?: it.long("ProductId")?.toString() }
                                                            ?: "product-$rowIndex"
                                                    }
                                                }
                                            }
                                        ) { _, rowItems ->
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                                            ) {
                                                // A row from an odd-sized page holds one card; in
                                                // skeleton rows each item is null.
                                                rowItems.forEach { item ->
                                                    ProductCard(
                                                        product = item,
                                                        width = cardWidth,
                                                        navigation = navigation
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Pagination is hidden while loading, after an error and when there is
                            // one page or none; choosing a page writes currentPage, which
                            // relaunches the fetch effect.
                            if (productsLoading == false && productsError == null && totalPages > 1) {
                                ProductsPagination(
                                    currentPage = currentPage,
                                    totalPages = totalPages,
                                    onPageChange = { currentPage = it }
                                )
                            }
                        }
                    }
                }
            }
        }

        // Drawn on top of the header through zIndex and placed at the physical top-right with an
        // offset matching the header's status bar padding.
        ProductsCircleButton(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1000f)
                .absoluteOffset(x = (-20).dp, y = statusBarPadding + 45.dp),
            onClick = { navigation.goBack() },
            content = {
                MaterialIcons(
                    name = "arrow-forward",
                    size = 20.dp,
                    color = Color.White
                )
            }
        )

        // initialFilters passes the current applied filters, so reopening the modal shows what is
        // in effect.
        FilterModal(
            visible = filterVisible,
            onClose = { filterVisible = false },
            onApply = { handleApplyFilters(it) },
            filterType = "products",
            initialFilters = appliedFilters,
            customFilterOptions = filterOptions
        )

        // Hiding keeps the message and type and only drops the visible flag.
        Toast(
            visible = toast.visible,
            message = toast.message,
            type = toast.type,
            onHide = { toast = toast.copy(visible = false) }
        )
    }
}

// Only the latest request (by generation) may update the list, error and loading state.
internal suspend fun fetchProducts(
    requestGen: MutableState<Int>,
    productsLoading: MutableState<Boolean>,
    productsError: MutableState<String?>,
    products: MutableState<List<JsonElement>>,
    total: MutableState<Int>,
    page: Int,
    size: Int,
    filters: Map<String, Any?>,
) {
    // The counter is bumped before any await, and the captured activeGen tells every later step
    // whether a newer call has started since then.
    requestGen.value += 1
    val activeGen = requestGen.value
    productsLoading.value = true
    // Clearing the error up front swaps the error view back to the list area while this request is
    // running.
    productsError.value = null
    try {
        val params = mutableMapOf<String, Any?>(
            "filterActive" to true,
            "currentPage" to page,
            "pageSize" to size
        )
        // Only filters that pass jsTruthy are sent, each converted to a string; other keys in the
        // map are ignored.
        if (filters["filterProductName"].jsTruthy()) {
            params["filterProductName"] = filters["filterProductName"].jsToString()
        }
        if (filters["filterProductCategoryId"].jsTruthy()) {
            params["filterProductCategoryId"] = filters["filterProductCategoryId"].jsToString()
        }
        if (filters["filterMemberId"].jsTruthy()) {
            params["filterMemberId"] = filters["filterMemberId"].jsToString()
        }

        val response = Api.get("Product/GetAll", params)
        // A response for a superseded call returns here without touching any state, even if it
        // failed, and its finally block leaves the newer call's loading flag alone.
        if (activeGen != requestGen.value) return
        // A non-ok status or missing body becomes an exception whose message, like "HTTP error!
        // status: 500", ends up in productsError below.
        if (!response.ok) throw Exception("HTTP error! status: ${response.status}")
        val json = response.json ?: throw Exception("HTTP error! status: ${response.status}")
        products.value = json["Data"].list
        // A missing Total falls back to 0, which gives zero pages and hides pagination.
        total.value = json.int("Total") ?: 0
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Only the current call may record the failure; it then empties the list and total so the
        // screen shows the error rather than stale data.
        if (activeGen == requestGen.value) {
            // A null or empty exception message is replaced by a generic text, so productsError is
            // never empty after a failure.
            productsError.value = e.message.orEmpty().ifEmpty { "خطایی رخ داده است" }
            products.value = emptyList()
            total.value = 0
        }
    } finally {
        // Runs after success, failure and cancellation, but only the newest call clears loading.
        if (activeGen == requestGen.value) productsLoading.value = false
    }
}
